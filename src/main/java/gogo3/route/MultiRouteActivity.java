/*
 * Shows the route alternatives the native navigation core computed (fastest, shortest and eco),
 * each with its distance and time, and lets the user pick one or lets the configured default start
 * on its own after ten seconds. The screen borrows the main activity's GL map view. onResume polls
 * on the handler until that view reports destroyed, then moves it from the main activity's root
 * layout into this frame. onPause hands it back the same way. Picking a route calls
 * selectRouteType and makeRoutingResult, then returns to the main activity with
 * CLEAR_TOP|SINGLE_TOP and finishes.
 */
package gogo3.route;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.settings.SettingListOnlyActivity;

public class MultiRouteActivity extends EnActivity 
{
	/**
	 * Runs the polling runnables and the ten-second auto-start. onDestroy, onPause, onResume and
	 * back all clear it wholesale.
	 */
	public Handler mHandler = new Handler();
	/**
	 * navigationBarHeight stays 0 unless the device is API N or later and the platform dimension
	 * exists. viewPortWidth ends up as the width of layout_multiroute.
	 */
	private int navigationBarHeight=0, viewPortWidth, viewPortHeight=0;
	private RelativeLayout frame;
	private View btFaster, btShorter, btEco;
	private ImageView btRecommDefault, btShorterDefault, btEcoDefault;
	private TextView tvDest, tvFasterDist, tvFasterTime, tvShorterDist, tvShorterTime, tvEcoDist, tvEcoTime;
	/**
	 * Captured in setupView so that a row which a refresh painted white can later be restored to
	 * its layout colors.
	 */
	private ColorStateList fasterDistColor, fasterTimeColor, shorterDistColor, shorterTimeColor, ecoDistColor, ecoTimeColor;
	private LinearLayout layout_multiroute;
	/**
	 * True only while the map view sits in this frame, from willAddMap attaching it until onPause
	 * removes it. onConfigChanged waits on this flag.
	 */
	private boolean isMapAdded;
	private EnNavCore2Activity navCoreActivity;

	@Override
	protected void onDestroy() {
		// Keeps any pending polling runnable or the auto-start from touching navCoreActivity after
		// the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
		navCoreActivity = GlobalVariable.getInstance(this).navCoreActivity;
		navCoreActivity.isMultiRouteBoundary = false;
		
		// setupView must run first because setContent writes into the views and reads the colors
		// it looks up.
		setupView();
		setContent();
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
	        View decorView = getWindow().getDecorView();
	        Resources resources = getResources();
	        // getIdentifier returns 0 when the platform has no such dimension, and
	        // navigationBarHeight then stays 0.
	        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
	        if(resourceId>0){
				navigationBarHeight = resources.getDimensionPixelSize(resourceId);
	        }
	        
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					viewPortWidth = StringUtil.getDisPlayWidth(MultiRouteActivity.this);
					viewPortHeight = StringUtil.getDisPlayHeight(MultiRouteActivity.this);
					// Exact matches, so a visibility value that mixes in other flags takes neither
					// branch, but the width below is still applied.
					if(visibility == View.SYSTEM_UI_FLAG_VISIBLE){
						navcore.fullScreenMode = false;
						changeOrientation();
					}else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION){
						navcore.fullScreenMode = true;
						// In landscape the hidden bar's space goes to the width, and in portrait
						// to the height. For example, a width of 1920 with a 132-pixel bar becomes
						// 2052.
						if(!OrientationControl.isPortrait(MultiRouteActivity.this))viewPortWidth = viewPortWidth + navigationBarHeight;
						else viewPortHeight = viewPortHeight + navigationBarHeight;
						changeOrientation(viewPortWidth);
					}
					// Copying the current params keeps the height and the other fields, and only
					// the width is replaced.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_multiroute.getLayoutParams());
					params.width = viewPortWidth;
					layout_multiroute.setLayoutParams(params);
				}
			});
			
	        // Applies the same full-screen adjustment at start-up as the listener does on later
	        // changes.
	        if(navcore.fullScreenMode){
				if(!OrientationControl.isPortrait(this))viewPortWidth = viewPortWidth + navigationBarHeight;
				else viewPortHeight = viewPortHeight + navigationBarHeight;
				changeOrientation(viewPortWidth);
			}else changeOrientation();
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_multiroute.getLayoutParams());
			params.width = viewPortWidth;
			layout_multiroute.setLayoutParams(params);
        }
	}

	/**
	 * Only re-reads and redraws the route figures; btnDist does the same.
	 */
	public void btnFuel(View v){
		setContent();
	}
	
	public void btnDist(View v){
		btnFuel(v);
	}

	private void setupView() {
		setContentView(R.layout.eco_activity_multiroute);
		layout_multiroute = (LinearLayout) findViewById(R.id.layout_multiroute);
		frame = (RelativeLayout) findViewById(R.id.frame);

		btFaster= findViewById(R.id.btnFaster);
		btShorter = findViewById(R.id.btnShorter);
		btEco = findViewById(R.id.btnEco);
		
		btRecommDefault = (ImageView) findViewById(R.id.default_recommended);
		btShorterDefault = (ImageView) findViewById(R.id.default_Shorter);
		btEcoDefault = (ImageView) findViewById(R.id.default_Eco);
		
		switch (GetConfig().PFOPTION) {
		case 1:
			btRecommDefault.setImageResource(R.drawable.icon_check_s);
			btShorterDefault.setImageResource(R.drawable.icon_check_n);
			btEcoDefault.setImageResource(R.drawable.icon_check_n);
			break;
		case 2:
			btRecommDefault.setImageResource(R.drawable.icon_check_n);
			btShorterDefault.setImageResource(R.drawable.icon_check_s);
			btEcoDefault.setImageResource(R.drawable.icon_check_n);
			break;
		case 3:
			btRecommDefault.setImageResource(R.drawable.icon_check_n);
			btShorterDefault.setImageResource(R.drawable.icon_check_n);
			btEcoDefault.setImageResource(R.drawable.icon_check_s);
			break;
		default:
			break;
		}
		
		tvDest = (TextView) findViewById(R.id.tvDest);
		tvFasterDist = (TextView) findViewById(R.id.tvFasterDist);
		tvFasterTime = (TextView) findViewById(R.id.tvFasterTime);
		tvShorterDist = (TextView) findViewById(R.id.tvShorterDist);
		tvShorterTime = (TextView) findViewById(R.id.tvShorterTime);
		tvEcoDist= (TextView) findViewById(R.id.tvEcoDist);
		tvEcoTime= (TextView) findViewById(R.id.tvEcoTime);
		fasterDistColor = tvFasterDist.getTextColors(); fasterTimeColor = tvFasterTime.getTextColors();
		shorterDistColor = tvShorterDist.getTextColors(); shorterTimeColor = tvShorterTime.getTextColors();
		ecoDistColor = tvEcoDist.getTextColors(); ecoTimeColor = tvEcoTime.getTextColors();
		
		setTitleBarText(R.string.MULTIROUTE);
	}

	public void setContent() 
	{
		PathIndex routeInfo = GetPathIndex();
		
		String dest;
		// Falls back to the destination address when the point has no name.
		if(routeInfo.m_DestPoint.m_strName!=null && routeInfo.m_DestPoint.m_strName.length()>0)dest = routeInfo.m_DestPoint.m_strName;
		else dest = routeInfo.GetDestAddr();
		// Replaces the placeholder road name with the localized string. The pattern holds no regex
		// metacharacters besides the wildcards.
		if(dest.matches(".*Unnamed Road.*"))dest = dest.replace("Unnamed Road", getResources().getText(R.string.UNNAMEDSTREET).toString());
		tvDest.setText(dest);

		int offset = 0;
		// Both the buffer size and each field's stride come from the native sizeof, so the six
		// reads stay in step with the native layout. The reads run fastest distance and time, then
		// shortest, then eco.
		byte[] route = new byte[EnNavCore2Activity.sizeof(78)];
		EnNavCore2Activity.getRouteInfo(route);

		// 길찾기 결과
		int DistanceF = StringUtil.bytesToInt(route, offset); offset += EnNavCore2Activity.sizeof(3);
		int TimeF = StringUtil.bytesToInt(route, offset); offset += EnNavCore2Activity.sizeof(3);
		int DistanceS = StringUtil.bytesToInt(route, offset); offset += EnNavCore2Activity.sizeof(3);
		int TimeS= StringUtil.bytesToInt(route, offset); offset += EnNavCore2Activity.sizeof(3);
		int DistanceE = StringUtil.bytesToInt(route, offset); offset += EnNavCore2Activity.sizeof(3);
		int TimeE = StringUtil.bytesToInt(route, offset);

		// A non-zero result means the route exists. The available branch restores the saved colors
		// because an earlier refresh may have turned them white.
		if (EnNavCore2Activity.isFastestAvailable()!=0)
		{
			btFaster.setEnabled(true);
			tvFasterDist.setTextColor(fasterDistColor);
			tvFasterTime.setTextColor(fasterTimeColor);
			tvFasterDist.setText(StringUtil.GetDistanceString(this, DistanceF, false));
			tvFasterTime.setText(StringUtil.getRemainTime(this, TimeF));
		}
		else
		{
			// An unavailable row is disabled and shows zero distance and time in white.
			btFaster.setEnabled(false);
			tvFasterDist.setText(StringUtil.GetDistanceString(this, 0, false));
			tvFasterDist.setTextColor(Color.WHITE);
			tvFasterTime.setText(StringUtil.getRemainTime(this, 0));
			tvFasterTime.setTextColor(Color.WHITE);
		}
		
		if (EnNavCore2Activity.isShortestAvailable()!=0)
		{
			btShorter.setEnabled(true);
			tvShorterDist.setTextColor(shorterDistColor);
			tvShorterTime.setTextColor(shorterTimeColor);
			tvShorterDist.setText(StringUtil.GetDistanceString(this, DistanceS, false));
			tvShorterTime.setText(StringUtil.getRemainTime(this, TimeS));
		}
		else
		{
			btShorter.setEnabled(false);
			tvShorterDist.setText(StringUtil.GetDistanceString(this, 0, false));
			tvShorterDist.setTextColor(Color.WHITE);
			tvShorterTime.setText(StringUtil.getRemainTime(this, 0));
			tvShorterTime.setTextColor(Color.WHITE);
		}

		if (EnNavCore2Activity.isEcoRouteAvailable()!=0)
		{
			btEco.setEnabled(true);
			tvEcoDist.setTextColor(ecoDistColor);
			tvEcoTime.setTextColor(ecoTimeColor);
			tvEcoDist.setText(StringUtil.GetDistanceString(this, DistanceE, false));		
			tvEcoTime.setText(StringUtil.getRemainTime(this, TimeE));		
		}
		else
		{
			btEco.setEnabled(false);
			tvEcoDist.setText(StringUtil.GetDistanceString(this, 0, false));
			tvEcoDist.setTextColor(Color.WHITE);
			tvEcoTime.setText(StringUtil.getRemainTime(this, 0));
			tvEcoTime.setTextColor(Color.WHITE);
		}
		
	}

	/**
	 * Opens the avoid settings. When the user comes back, onResume calls setContent, which shows
	 * the recalculated figures.
	 */
	public void btnAvoid(View v) {
		Intent intent = new Intent(MultiRouteActivity.this, SettingListOnlyActivity.class);
		intent.putExtra("FLAG_SETTING", 1);
		intent.putExtra("multiRoute", true);
		startActivity(intent);
	}

	public void btnFaster(View v) {
		// The check ignores taps once UIDislable has disabled the buttons.
		if(btFaster.isEnabled()){
			UIDislable();
			makeRoute(1);
		}
	}

	public void btnShorter(View v) {
		if(btShorter.isEnabled()){
			// With vehicle 0 and the flag set, the first tap only shows a warning. The dialog
			// clears the flag, so a later tap routes directly.
			if(GetConfig().SELECTVEHICLE == 0 && EnNavCore2Activity.checkrouteDialog)showRVCarShortestErrorDialog();
			else {
				UIDislable();
				makeRoute(2);
			}
		}
	}
	
	public void btnEco(View v) {
		if(btEco.isEnabled()){
			UIDislable();
			makeRoute(3);
		}
	}
	
	/**
	 * Locks the orientation and disables all three choices so a second selection cannot start
	 * while routing is under way.
	 */
	public void UIDislable(){
		OrientationControl.fixOrientation(this);
		btFaster.setEnabled(false);
		btShorter.setEnabled(false);
		btEco.setEnabled(false);
	}
	
	public void makeRoute(int option) {
		// Cancels any pending auto-start first so it cannot trigger a second makeRoute.
		mHandler.removeCallbacks(btnAutoStart);
		EnNavCore2Activity.selectRouteType(option);
		EnNavCore2Activity.currentRouteType = option;
		navCoreActivity.makeRoutingResult(navCoreActivity, null);
		navCoreActivity.restoreBasicMapMode();
		// Pauses the shared map view before the main activity takes it back.
		this.navCoreActivity.mGLSurfaceView.onPause();
		Intent intent = new Intent(MultiRouteActivity.this, EnNavCore2Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		navCoreActivity.mGLSurfaceView.onResume();
		// Drops leftover callbacks before posting a fresh map-move poll and auto-start.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.post(onResume);
		switch (GetConfig().PFOPTION) {
		case 1:
			// 추천경로
			btRecommDefault.setImageResource(R.drawable.icon_check_s);
			btShorterDefault.setImageResource(R.drawable.icon_check_n);
			btEcoDefault.setImageResource(R.drawable.icon_check_n);
			// The auto-start is armed only when the default row is enabled; btnAutoStart fires
			// after 10000 ms.
			if(btFaster.isEnabled()) mHandler.postDelayed(btnAutoStart,10000);
			break;
		case 2:
			btRecommDefault.setImageResource(R.drawable.icon_check_n);
			btShorterDefault.setImageResource(R.drawable.icon_check_s);
			btEcoDefault.setImageResource(R.drawable.icon_check_n);
			if(btShorter.isEnabled()) mHandler.postDelayed(btnAutoStart,10000);
			break;
		case 3:
			btRecommDefault.setImageResource(R.drawable.icon_check_n);
			btShorterDefault.setImageResource(R.drawable.icon_check_n);
			btEcoDefault.setImageResource(R.drawable.icon_check_s);
			if(btEco.isEnabled()) mHandler.postDelayed(btnAutoStart,10000);
			break;
		default:
			break;
		}
		// Runs after the switch, so the enabled checks above see the state left by the previous
		// refresh.
		setContent();
	}
	
	/**
	 * If the user touched the map (isGesture), the auto-start is cancelled and the flag reset
	 * instead of choosing a route.
	 */
	Runnable btnAutoStart = new Runnable() {
		@Override
		public void run() {
			if(!navCoreActivity.isGesture)titleRightButtonClicked();
			else{
				mHandler.removeCallbacks(btnAutoStart);
				navCoreActivity.isGesture = false;
			}
		}
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		// Resumes the shared GL view as soon as the activity becomes visible.
		navCoreActivity.mGLSurfaceView.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		mHandler.removeCallbacksAndMessages(null);
		navCoreActivity.mGLSurfaceView.onPause();
		// When the map is in this frame, saves its scale, detaches it, and posts onPause to return
		// it to the main activity's root layout.
		if(isMapAdded){
			EnNavCore2Activity.SetCurrentScale(navCoreActivity.mCurrentScale);
			frame.removeView(navCoreActivity.mGLSurfaceView);
			LogUtil.logMethod("frame.removeView 3 ");
			isMapAdded = false;
			mHandler.post(onPause);
		}
		// Ensures the auto-start cannot fire while the activity is paused.
		mHandler.removeCallbacks(btnAutoStart);
	}

	/**
	 * Rebuilds the layout and puts the map back at index 0 behind the rest. Until the map has been
	 * added, it reposts itself on every handler turn.
	 */
	public Runnable onConfigChanged = new Runnable() {
		@Override
		public void run() {
			if(isMapAdded){
				frame.removeView(navCoreActivity.mGLSurfaceView);
				setupView();			
				setContent();
				frame.addView(navCoreActivity.mGLSurfaceView, 0);
				navCoreActivity.mGLSurfaceView.bringToFront();
			}else mHandler.post(onConfigChanged);
		}
	};

	/**
	 * Polls on every handler turn until the GL view reports destroyed. It then sets the view mode,
	 * records the current scale, sets the map mode, detaches the view from the main root, and
	 * posts willAddMap.
	 */
	public Runnable onResume = new Runnable() {
		@Override
		public void run() {
			if(navCoreActivity.mGLSurfaceView.isDestroyed() ){
				EnNavCore2Activity.SetViewMode(1, 0);
				navCoreActivity.mCurrentScale = EnNavCore2Activity.GetCurrentScale();
				EnNavCore2Activity.m_nCurrentMapMode = 5;
				navCoreActivity.removeFromRootLayout(navCoreActivity.mGLSurfaceView);
				LogUtil.logMethod("removeFromRootLayout 1 ");
				mHandler.post(willAddMap);
			}else mHandler.post(onResume);
		}
	};
	
	/**
	 * Waits until the view has no parent, meaning the removal from the main root has taken effect.
	 * It then inserts the view at index 0 and sets lockScreen.
	 */
	private Runnable willAddMap = new Runnable() {
		@Override
		public void run() {
			if(navCoreActivity.mGLSurfaceView.getParent()==null){
				frame.addView(navCoreActivity.mGLSurfaceView, 0);
				navCoreActivity.mGLSurfaceView.bringToFront();
				LogUtil.logMethod("frame.addView 2 ");
				navCoreActivity.mGLSurfaceView.lockScreen = true;
				isMapAdded = true;
			}else mHandler.post(willAddMap);
		}
	};

	/**
	 * Mirrors willAddMap in the other direction: once the view has left this frame, it goes back
	 * to the main root at index 0 and lockScreen is cleared.
	 */
	public Runnable onPause = new Runnable() {
		@Override
		public void run() {
			if(navCoreActivity.mGLSurfaceView.getParent()==null){
				navCoreActivity.addToRootLayout(navCoreActivity.mGLSurfaceView, 0);
				LogUtil.logMethod("addToRootLayout 4 ");
				navCoreActivity.mGLSurfaceView.lockScreen = false;
			}else mHandler.post(onPause);
		}
	};
	
	public void back() {
		// Does nothing while isMainMapStopped returns false, so a back press can be ignored.
		if(!isMainMapStopped())return;
		
		mHandler.removeCallbacksAndMessages(null);
		Intent intent = new Intent(MultiRouteActivity.this, EnNavCore2Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
		// The route is cleared after the main activity has been started and this one finished.
		navCoreActivity.ClearRouteAll();
		navCoreActivity.restoreBasicMapMode();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				back();
				// super is skipped for the back key, so the default back handling does not also
				// run.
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
		// Acts on the configured default: it routes if that row is enabled and goes back
		// otherwise. Any other PFOPTION value does nothing. Unlike the button handlers, this path
		// does not call UIDislable.
		switch (GetConfig().PFOPTION) {
		case 1:
			if(btFaster.isEnabled()){
				makeRoute(GetConfig().PFOPTION);
			}else back();
			break;
		case 2:
			if(btShorter.isEnabled()){
				makeRoute(GetConfig().PFOPTION);
			}else back();
			break;
		case 3:
			if(btEco.isEnabled()){
				makeRoute(GetConfig().PFOPTION);
			}else back();
			break;
		default:
			break;
		}
	}
	
	private void showRVCarShortestErrorDialog() {
		// Clearing the flag means the warning appears once until the flag is set again. The
		// auto-start is cancelled so it cannot route behind the dialog.
		EnNavCore2Activity.checkrouteDialog = false;
		mHandler.removeCallbacks(btnAutoStart);
		btRecommDefault.setImageResource(R.drawable.icon_check_n);
		btShorterDefault.setImageResource(R.drawable.icon_check_s);
		btEcoDefault.setImageResource(R.drawable.icon_check_n);
		final CustomDialog customDialog = new CustomDialog(MultiRouteActivity.this, 2);
		customDialog.setTitle(R.string.NOTICE);
		customDialog.setMessage(R.string.MULTI_ROUTE_SHORTEST_ERROR);
		// Not cancelable, so the user must answer. YES re-checks the row before routing, and NO
		// only dismisses, leaving the buttons enabled and no auto-start pending.
		customDialog.setCancelable(false);
		customDialog.setPositiveButton(getString(R.string.YES), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				if(btShorter.isEnabled()){
					UIDislable();
					makeRoute(2);
				}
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
}
