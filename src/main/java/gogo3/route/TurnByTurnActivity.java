/*
 * Shows the current maneuver with its distance, icon and progress gauge, plus the following
 * maneuver, all filled in through setDataToViews. On resume it creates the static tbtMgr with this
 * activity and the text guidance manager, and pauses the main activity's background map work; on
 * pause it calls destroyTBTMgr. On API 24 and later the root layout width is set to the display
 * width, widened by the navigation bar height while full screen mode is on, both at creation and
 * whenever system UI visibility changes. Back navigation closes the screen only when
 * isMainMapStopped() allows it.
 */
package gogo3.route;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;

/**
 * Displays the current and next turn guidance.
 * 
 * @see EnActivity
 */
public class TurnByTurnActivity extends EnActivity {
	LinearLayout layout_bottom = null;
	LinearLayout tbtBottomLayout = null;
	LinearLayout tbtTopLayout = null;


	// full screen 처리
	private int navigationBarHeight = 0;
	/**
	 * Width applied to the root layout; it includes the navigation bar height while the bar is
	 * hidden.
	 */
	private int viewPortWidth;
	private int viewPortHeight = 0;
	// end

	@Override
	protected void onDestroy() {
		// Removes the keep-screen-on flag that onCreate adds.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Slides in from the right on entry; back() and onNewIntent play the mirrored pair.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		setContentView(R.layout.route_activity_turnbyturn);

		setTitleBarText(R.string.TURNBYTURN);

		layout_turnbyturn = (LinearLayout) findViewById(R.id.layout_turnbyturn);

		tbtTopLayout = (LinearLayout) findViewById(R.id.tbtTopLayout);
		btNext = (TextView) findViewById(R.id.nextText);
		btCur = (TextView) findViewById(R.id.curText);
		tvNDist = (TextView) findViewById(R.id.nextDist);
		tvCDist = (TextView) findViewById(R.id.curDist);
		ivNext = (ImageView) findViewById(R.id.nextImg);
		ivCur = (ImageView) findViewById(R.id.curImg);
		img_gauge_fill = (ImageView) findViewById(R.id.img_gauge_fill);
		img_gauge_bg = (ImageView) findViewById(R.id.img_gauge_bg);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 항상 화면

		// full screen 처리
		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);
		// Final so the visibility listener below can read and set its fullScreenMode flag.
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(TurnByTurnActivity.this).navCoreActivity;

		if (Build.VERSION.SDK_INT >= 24) {
			View decorView = getWindow().getDecorView();
			Resources resources = this.getResources();
			// The platform dimension is looked up by name; if it is absent resourceId is 0,
			// navigationBarHeight stays 0 and full screen adds nothing.
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				navigationBarHeight = resources.getDimensionPixelSize(resourceId);
			}

			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// Width and height are re-read from the display on every event, so the bar
					// height added below never piles up across repeated hide and show events.
					viewPortWidth = StringUtil.getDisPlayWidth(TurnByTurnActivity.this);
					viewPortHeight = StringUtil.getDisPlayHeight(TurnByTurnActivity.this);
					if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
						navcore.fullScreenMode = false;
						changeOrientation();
						// 현재 네비게이션바가 나온상태
					} else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
						// Only an exact HIDE_NAVIGATION value counts; any other mix of flags skips
						// both branches but still reapplies the width below.
						navcore.fullScreenMode = true;
						if (!OrientationControl.isPortrait(TurnByTurnActivity.this)) {
							// Landscape adds the bar height to the width, portrait to the height;
							// e.g. a 1280 px wide display with a 48 px bar becomes 1328 px wide.
							viewPortWidth += navigationBarHeight;
						} else {
							viewPortHeight += navigationBarHeight;
						}
						changeOrientation(viewPortWidth);
						// 현재 네비게이션바가 사라진 상태
					}
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(layout_turnbyturn.getLayoutParams());
					layout.width = viewPortWidth;
					layout_turnbyturn.setLayoutParams(layout);

				}

			});

			// Applies the same sizing once from the stored fullScreenMode, so the layout is sized
			// before any visibility event arrives.
			if (navcore.fullScreenMode) {
				if (!OrientationControl.isPortrait(this)) {
					viewPortWidth += navigationBarHeight;
				} else {
					viewPortHeight += navigationBarHeight;
				}
				changeOrientation(viewPortWidth);
			} else {
				changeOrientation();
			}

			// Built from the current params so the existing height is kept and only the width
			// changes.
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(layout_turnbyturn.getLayoutParams());
			layout.width = viewPortWidth;
			layout_turnbyturn.setLayoutParams(layout);

		}

		// full screen 처리 종료
	}

	/**
	 * Static, so one manager is shared across instances of this activity; onResume builds it only
	 * while it is null.
	 */
	public static TBTMgr tbtMgr = null;
	private LinearLayout layout_turnbyturn;

	@Override
	protected void onResume() {
		super.onResume();

		if (tbtMgr == null) {
			tbtMgr = new TBTMgr(this, this.GetTextGuidanceMgr());
		}
		/**
		 * background process pause
		 */
		EnNavCore2Activity navCore = GlobalVariable.getInstance(TurnByTurnActivity.this).navCoreActivity;
		// Pauses map processing only when a background worker exists and its callback is not
		// already paused, so the pause is not issued twice.
		if (navCore.mBgWorker != null && !navCore.mBgWorkerCallback.mPause) {
			navCore.mapPauseProccess();
		}
	}

	private TextView btNext;
	private TextView btCur;
	private TextView tvNDist;
	private TextView tvCDist;
	private ImageView ivNext;
	private ImageView ivCur;
	private ImageView img_gauge_fill;
	private ImageView img_gauge_bg;

	/**
	 * Null texts show as empty, and an image id of 0 hides its icon with INVISIBLE, which keeps
	 * the icon's space. nCurGauge is scaled against 99 of the background width.
	 */
	public void setDataToViews(String curText, String curDist, int curImg, int nCurGauge, String nextText, String nextDist, int nextImg) {
		if (curText == null)
			curText = "";
		btCur.setText(curText);
		if (curDist == null)
			curDist = "";
		tvCDist.setText(curDist);
		if (curImg != 0) {
			ivCur.setImageResource(curImg);
			ivCur.setVisibility(View.VISIBLE);
		} else {
			ivCur.setVisibility(View.INVISIBLE);
		}

		// Measured width is 0 until the background has been laid out, and then the fill width is 0
		// too.
		int max_width = img_gauge_bg.getMeasuredWidth();

		RelativeLayout.LayoutParams lp_fill = new RelativeLayout.LayoutParams(img_gauge_fill.getLayoutParams());
		if (nCurGauge == 0) { // gauge 가 0 이면 1로 채움
			// A zero gauge still draws a sliver of 1/99 of the track: a 300 px background gives 3
			// px.
			lp_fill.width = max_width / 99; // 1%
		} else {
			// Scaled before dividing: a 300 px background with a gauge of 50 fills
			// 300 * 50 / 99 = 151 px.
			lp_fill.width = max_width * nCurGauge / 99;
		}

		// Pins the fill to the background's left, top and bottom, so only its width changes with
		// progress.
		lp_fill.addRule(RelativeLayout.ALIGN_BOTTOM, img_gauge_bg.getId());
		lp_fill.addRule(RelativeLayout.ALIGN_LEFT, img_gauge_bg.getId());
		lp_fill.addRule(RelativeLayout.ALIGN_TOP, img_gauge_bg.getId());
		img_gauge_fill.setLayoutParams(lp_fill);
		// Called in this order, the background ends up frontmost, above the fill.
		img_gauge_fill.bringToFront();
		img_gauge_bg.bringToFront();

		btNext.setText(nextText == null ? "" : nextText);
		tvNDist.setText(nextDist == null ? "" : nextDist);
		if (nextImg != 0) {
			ivNext.setImageResource(nextImg);
			ivNext.setVisibility(View.VISIBLE);
		} else {
			ivNext.setVisibility(View.INVISIBLE);
		}

		// hide the next-guidance row when it has no data at all
		if (nextText == null & nextDist == null && nextImg == 0) {
			tbtTopLayout.setVisibility(View.INVISIBLE);
		} else {
			tbtTopLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the activity is re-delivered an intent, it plays the same leftward slide pair used
		// on leaving.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Releases the guidance manager each time the screen leaves the foreground.
		tbtMgr.destroyTBTMgr();
	}

	public void btnList(View v) {

		// Opens the route instruction list above this screen, which stays on the back stack.
		Intent intent = new Intent(this, RouteInstructionsActivity.class);
		startActivity(intent);
	}

	public void back() {
		// With a NavLink connection in dual mode and phone lock on, sends the lock state as false
		// before leaving.
		if (EnNavCore2Activity.isNavLinkConnected() != 0 && EnNavCore2Activity.isDualMode && EnNavCore2Activity.isPhoneLockMode) {
			EnNavCore2Activity.sendDualModeLock(false);
		}
		// If isMainMapStopped() returns false the screen stays open, though the lock message above
		// has already been sent.
		if (!isMainMapStopped())
			return;

		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on ACTION_DOWN goes to back() and super.onKeyDown is not called for it, so back()
		// alone decides whether the screen closes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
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
		// SINGLE_TOP with CLEAR_TOP returns to an existing main activity instance and removes the
		// activities above it instead of stacking a new one.
		Intent intent = new Intent(this, EnNavCore2Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

	}
}
