/*
 * Lists the text guidance entries, refreshing them from positioning callbacks while the screen is
 * in front and keeping the display awake until destroyed. Tapping an entry brings the map forward
 * at that entry's location. Back returns to the turn-by-turn screen, and the right title button
 * returns to the map. On API level 24 and above the list width follows the viewport, which grows
 * by the navigation bar height in full-screen mode.
 */
package gogo3.route;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.textguidance.GuidanceData;
import gogo3.view.ListBackgroundFill;

public class RouteInstructionsActivity extends EnActivity implements AdapterView.OnItemClickListener
{
	private ListView list;

	private TextGuidanceListAdapter adapter;

	/**
	 * Time of the last list refresh in ms. Starting at 0 lets the first positioning callback
	 * refresh at once.
	 */
	private long lTickListUpdapted;
	private LinearLayout layout_turnbyturn_list;

	/**
	 * Pixel height of the system navigation bar, left at 0 when the platform dimension is not
	 * found; it is added to the viewport while the bar is hidden.
	 */
	private int navigationBarHeight = 0;
	private int viewPortWidth;
	private int viewPortHeight = 0;

	@Override
	protected void onDestroy()
	{
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_activity_route_tbt);
		
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setTitleBarText(R.string.ROUTEINST);

		layout_turnbyturn_list = (LinearLayout) findViewById(R.id.layout_turnbyturn_list);
		list = (ListView)findViewById(R.id.list);
		list.setDivider(null);
		adapter = new TextGuidanceListAdapter(this, GetTextGuidanceMgr());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

		ListBackgroundFill background = (ListBackgroundFill)findViewById(R.id.list_background);
		background.makeBackground(list, ListBackgroundFill.LISTVIEW_FILL_WHITE, R.dimen.list_2line_height);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);

		final EnNavCore2Activity navcore;
		GlobalVariable gv;
		gv = GlobalVariable.getInstance(this);
		navcore = gv.navCoreActivity;


		if(Build.VERSION.SDK_INT >= 24) {
			final View decorView = getWindow().getDecorView();
			final Resources resources = getResources();
			int navigationBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

			if(navigationBarId > 0) {
				this.navigationBarHeight = resources.getDimensionPixelSize(navigationBarId);
			}

			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility)
				{
					// Width and height are re-read on every change before the bar height is added,
					// so repeated hide and show events do not pile up extra pixels. Only the exact
					// values VISIBLE and HIDE_NAVIGATION are matched; any other flag combination
					// skips the switch but still applies the width below.
					viewPortWidth = StringUtil.getDisPlayWidth(RouteInstructionsActivity.this);
					viewPortHeight = StringUtil.getDisPlayHeight(RouteInstructionsActivity.this);

					switch (visibility)
					{
						case View.SYSTEM_UI_FLAG_VISIBLE:
							navcore.fullScreenMode = false;
							changeOrientation();
							break;
						case View.SYSTEM_UI_FLAG_HIDE_NAVIGATION:
							navcore.fullScreenMode = true;

							// the hidden navigation bar's space becomes usable
							if (!OrientationControl.isPortrait(RouteInstructionsActivity.this)) {
								viewPortWidth += navigationBarHeight;
							} else {
								viewPortHeight += navigationBarHeight;
							}

							changeOrientation(viewPortWidth);
							break;
					}

					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_turnbyturn_list.getLayoutParams());
					layoutParams.width = viewPortWidth;
					layout_turnbyturn_list.setLayoutParams(layoutParams);
				}
			});

			// fullScreenMode is held on the map activity and shared with it, so a list opened
			// while the map is full screen starts with the enlarged viewport.
			if (navcore.fullScreenMode) {

				if (!OrientationControl.isPortrait(RouteInstructionsActivity.this)) {
					viewPortWidth += navigationBarHeight;
				} else {
					viewPortHeight += navigationBarHeight;
				}

				changeOrientation(viewPortWidth);
			} else {
				changeOrientation();
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_turnbyturn_list.getLayoutParams());
			layoutParams.width = viewPortWidth;

			layout_turnbyturn_list.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		registerPositioningCallback(new OnPositioningWhenMainMapPaused()
		{
			@Override
			public boolean run(EnActivity mapViewActivity)
			{
				// Refreshes at most once every 500 ms, however often positions arrive. The
				// callback is registered here and cleared in onPause, so updates run only while
				// this screen is in front.
				if((System.currentTimeMillis() - lTickListUpdapted) > 500)
				{
					GetTextGuidanceMgr().updateData();
					adapter.notifyDataSetChanged();
					lTickListUpdapted = System.currentTimeMillis();
				}
				return false;
			}
		});
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		clearPositioningCallback();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// When an existing instance receives a new intent, the slide runs in the opposite
		// direction to the one in onCreate.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		GlobalVariable gv;


		gv = GlobalVariable.getInstance(this);
		gv.navCoreActivity.changeLayout(9);


		// The clicked row position indexes the guidance manager directly, so the adapter must list
		// entries in the same order. The entry's location goes to the map as extras lx and ly.
		GuidanceData guide = GetTextGuidanceMgr().getTextGuidanceData(position);

		Intent mapIntent = new Intent(this, EnNavCore2Activity.class);
		mapIntent.putExtra("lx", guide.m_ptLoc.x);
		mapIntent.putExtra("ly", guide.m_ptLoc.y);
		mapIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(mapIntent);
	}

	public void back()
	{
		Intent mapIntent = new Intent(this, TurnByTurnActivity.class);
		mapIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(mapIntent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch(keyCode)
			{
			// Back is handled on key down by going to the turn-by-turn screen, and the event is
			// not passed on to the superclass.
			case KeyEvent.KEYCODE_BACK:
				back();
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void titleLeftButtonClicked()	{	back();	}

	@Override
	public void titleRightButtonClicked()
	{
		Intent mapIntent = new Intent(this, EnNavCore2Activity.class);
		// Clears any activities above the existing map instance and reuses it instead of creating
		// a new one.
		mapIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mapIntent);
		finish();
	}
}
