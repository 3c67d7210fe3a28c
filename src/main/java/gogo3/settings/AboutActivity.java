package gogo3.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.definitions.Resource;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;

import java.util.Calendar;

public class AboutActivity extends EnActivity {

	private ImageView img_logo;
	private TextView tv_copyright;
	private LinearLayout layout_setting_about;

	private TextView tvNavi, tvVersion, tvMapData, tvMapDataC;
	private TextView tlVersion, tlMapData, tlNavi, tlTmc, tvTmc;

	private TextView tvTTS;
	private TextView tlTTSfirst;
	private TextView tlTTSsecond;
	private TextView tlMapDataC;

	private TextView tvAllTrade;
	private ScrollView aboutbody_scroll;

	/**
	 * Region label chosen in onCreate; every value the switch assigns ends with a space.
	 */
	private String Country = null;
	private int viewPortWidth;

	// full screen 처리
	private int navigationBarHeight = 0;
	/**
	 * Display height, raised by the navigation bar height in portrait while full screen is on.
	 */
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
		setContentView(R.layout.settings_about);
		// Slides in from the right on entry; back() and the delayed return play the reverse pair.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		setTitleBarText(R.string.ABOUT);

		layout_setting_about = (LinearLayout) findViewById(R.id.layout_setting_about);

		aboutbody_scroll = (ScrollView) findViewById(R.id.aboutbody_scroll);

		tvVersion = (TextView) findViewById(R.id.tvVersion);
		tvMapData = (TextView) findViewById(R.id.tvMapData);
		tvNavi = (TextView) findViewById(R.id.tvNavi);
		tvMapDataC = (TextView) findViewById(R.id.tvMapDataC);
		// Fixed body text, set once at creation.
		tvMapDataC.setText(R.string.ABOUT_BODY_TEXT_FIRST);

		tlTmc = (TextView) findViewById(R.id.tlTmc);
		tvTmc = (TextView) findViewById(R.id.tvTmc);
		img_logo = (ImageView) findViewById(R.id.img_logo);
		img_logo.setImageResource(R.drawable.icon_about_logo_axxera);
		tv_copyright = (TextView) findViewById(R.id.tv_copyright);
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		tv_copyright.setText("\u24d2 Sample Navigation Co. All right reserved.");
		String Version = null;
		Version = EnNavCore2Activity.g_nVersionName;
		// Default label, kept when TARGET_APP matches none of the cases below.
		Country = "USA & CAN ";
		switch (Resource.TARGET_APP) {
		case 0:
			Country = "USA & CAN ";
			break;
		case 2:
			Country = "WEU ";
			break;
		case 3:
			Country = "EEU ";
			break;
		case 4:
			Country = "AUNZ ";
			break;
		case 6:
			Country = "CHN ";
			break;
		case 17:
			Country = "OAU ";
			break;
		case 18:
			Country = "IND ";
			break;
		case 19:
			Country = "ISR ";
			break;
		case 20:
			Country = "NAF ";
			break;
		case 11:
			Country = "MEA ";
			break;
		case 8:
			Country = "MEX ";
			break;
		case 7:
			Country = "BRA ";
			break;
		case 9:
			Country = "SAM ";
			break;
		case 10:
			Country = "SEA ";
			break;
		case 12:
			Country = "RUS ";
		default:
			break;
		}

		

		// Version comes from the static g_nVersionName; if it is null, string concatenation prints
		// it as "null".
		tvVersion.setText("Sample Nav " + Version);

		// 6 is the value the switch labels "CHN ", and it alone reads the CN map version.
		if (Resource.TARGET_APP == 6) {
			tvMapData.setText(EnNavCore2Activity.NAVTEQ_MAP_VERSION_CN);
		} else {
			tvMapData.setText(EnNavCore2Activity.NAVTEQ_MAP_VERSION);
		}

		// A 128-byte buffer is handed to the static getEngineVer.
		byte[] nMakeDate = new byte[128];
		EnNavCore2Activity.getEngineVer(nMakeDate);			
			
		// GONE takes both TMC views out of the layout so they leave no gap.
		tlTmc.setVisibility(View.GONE);
		tvTmc.setVisibility(View.GONE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 항상 화면


		// full screen 처리
		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(AboutActivity.this).navCoreActivity;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			View decorView = getWindow().getDecorView();
			Resources resources = this.getResources();
			// Looked up by name; if absent, resourceId is 0 and the bar height stays 0, so full
			// screen adds nothing.
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				navigationBarHeight = resources.getDimensionPixelSize(resourceId);
			}

			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// Re-read from the display on each event, so the bar height added below does
					// not pile up across repeated events.
					viewPortWidth = StringUtil.getDisPlayWidth(AboutActivity.this);
					viewPortHeight = StringUtil.getDisPlayHeight(AboutActivity.this);
					if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
						navcore.fullScreenMode = false;
						changeOrientation();
						// 현재 네비게이션바가 나온상태
					} else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
						navcore.fullScreenMode = true;
						// Landscape adds the bar height to the width, portrait to the height; e.g.
						// 1280 px wide plus a 48 px bar gives 1328 px.
						if (!OrientationControl.isPortrait(AboutActivity.this)) {
							viewPortWidth += navigationBarHeight;
						} else {
							viewPortHeight += navigationBarHeight;
						}
						changeOrientation(viewPortWidth);
						// 현재 네비게이션바가 사라진 상태
					}
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(layout_setting_about.getLayoutParams());
					layout.width = viewPortWidth;
					layout_setting_about.setLayoutParams(layout);

				}

			});

			// Sizes the layout once from the stored fullScreenMode, before any visibility event
			// arrives.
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
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(layout_setting_about.getLayoutParams());
			layout.width = viewPortWidth;
			layout_setting_about.setLayoutParams(layout);

		}

		// full screen 처리 종료

	}

	/**
	 * Closes with no further checks, playing the leftward slide.
	 */
	public void back() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on ACTION_DOWN goes to back() without calling super.onKeyDown for it.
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
		EnNavCore2Activity navCore = GlobalVariable.getInstance(AboutActivity.this).navCoreActivity;
		// Cleared before returning to the main activity.
		EnNavCore2Activity.isLeftFromSlide = false;
		// Only when slideMenuOut is above 1 is btnSlideOff called on the main activity.
		if(EnNavCore2Activity.slideMenuOut > 1){
			navCore.btnSlideOff();
		}
		// A Handler made on the UI thread posts to that thread's looper, so the Runnable runs
		// there 400 ms later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(AboutActivity.this, EnNavCore2Activity.class);
				// SINGLE_TOP with CLEAR_TOP reuses the existing main activity and removes the
				// activities above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}, 400);
	}
}
