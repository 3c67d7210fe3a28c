/*
 * Lists six avoidance distances, in metric or imperial units as the config's DISTANCEUNIT selects.
 * Tapping one clears the previous avoidance links, then marks path links from the current position
 * onward as avoided until their summed length reaches the chosen distance. It then returns to the
 * main navigation activity with an "isDetour" extra. On Android N and later the list is sized to
 * the display width, plus the navigation bar when the shared navcore fullScreenMode flag is set,
 * and a system UI listener keeps that width and flag in step. Back leaves with a reverse slide;
 * the right title button returns to the map without touching avoidance links.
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
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.view.ListBackgroundFill;

import java.util.ArrayList;
import java.util.List;

public class AvoidRoadblockActivity extends EnActivity implements AdapterView.OnItemClickListener {

	private List<String> list;
	private ArrayAdapter<String> adapter;
	private ListView listView;

	private LinearLayout layout_basic_list;

	/**
	 * Stays 0 when the platform has no navigation_bar_height dimen, so the full-screen widening
	 * then adds nothing.
	 */
	private int navigationBarHeight = 0;
	private int viewPortWidth;
	private int viewPortHeight = 0;

	@Override
	protected void onDestroy() {
		LogUtil.logLife("Call");
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_list_layout);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		setTitleBarText(R.string.AVOIDROADBLOCK);

		layout_basic_list = (LinearLayout) this.findViewById(R.id.layout_basic_list);

		list = new ArrayList<String>();
		listView = (ListView) this.findViewById(R.id.list);
		listView.setDivider(null);

		// Label order must match the switch cases in onItemClick, which repeats this same
		// DISTANCEUNIT test to turn a position into meters.
		if (GetConfig().DISTANCEUNIT != 0) {
			list.add("100m");
			list.add("300m");
			list.add("500m");
			list.add("1 km");
			list.add("3 km");
			list.add("5 km");
		} else {
			list.add("100ft");
			list.add("300ft");
			list.add("500ft");
			list.add("1 mi");
			list.add("2 mi");
			list.add("3 mi");
		}

		// The row layout must contain a TextView with this id, because ArrayAdapter writes each
		// label into it.
		adapter = new ArrayAdapter<String>(this, R.layout.route_listrow_avoidroadblocks, androidx.media.R.id.text, list);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		ListBackgroundFill bg = (ListBackgroundFill) this.findViewById(R.id.list_background);
		bg.makeBackground(listView, ListBackgroundFill.LISTVIEW_FILL_WHITE, R.dimen.list_1line_height);

		// Keeps the display awake while this screen is open; onDestroy clears the flag again.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);

        final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            View rootView = getWindow().getDecorView();

            Resources resources = getResources();
            // getIdentifier returns 0 when the system dimen does not exist, which leaves
            // navigationBarHeight at 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }

            rootView.setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            viewPortWidth = StringUtil.getDisPlayWidth(AvoidRoadblockActivity.this);
                            viewPortHeight = StringUtil.getDisPlayHeight(AvoidRoadblockActivity.this);

                            // The visibility value is compared for exact equality, so any other
                            // flag combination only re-measures the display and applies the width
                            // below.
                            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                                navcore.fullScreenMode = false;
                                changeOrientation();
                            } else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                                navcore.fullScreenMode = true;
                                // In landscape the hidden bar frees width, in portrait height; for
                                // example a 1920 px landscape width with a 126 px bar becomes
                                // 2046.
                                if (!OrientationControl.isPortrait(AvoidRoadblockActivity.this)) {
                                    viewPortWidth = viewPortWidth + navigationBarHeight;
                                } else {
                                    viewPortHeight = viewPortHeight + navigationBarHeight;
                                }
                                changeOrientation(viewPortWidth);
                            }

                            // Copies the current layout params so that only the width changes.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_basic_list.getLayoutParams());
                            layoutParams.width = viewPortWidth;
                            layout_basic_list.setLayoutParams(layoutParams);
                        }
                    });

            if (navcore.fullScreenMode) {
                if (!OrientationControl.isPortrait(this)) {
                    viewPortWidth = viewPortWidth + navigationBarHeight;
                } else {
                    viewPortHeight = viewPortHeight + navigationBarHeight;
                }


                changeOrientation(viewPortWidth);
            } else {
                changeOrientation();
            }
		// Still inside the SDK check, so below Android N the layout keeps the width from its XML.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_basic_list.getLayoutParams());
		layoutParams.width = viewPortWidth;
		layout_basic_list.setLayoutParams(layoutParams);
        }

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Metric positions pass the labeled meters directly; imperial positions pass the labels
		// converted to meters, e.g. 1 mi ≈ 1609 m and 3 mi ≈ 4828 m.
		if (GetConfig().DISTANCEUNIT != 0) {
			switch (position) {
			case 0:
				AvoidRoadBlockWithIn(100);
				break;

			case 1:
				AvoidRoadBlockWithIn(300);
				break;

			case 2:
				AvoidRoadBlockWithIn(500);
				break;

			case 3:
				AvoidRoadBlockWithIn(1000);
				break;

			case 4:
				AvoidRoadBlockWithIn(3000);
				break;

			case 5:
				AvoidRoadBlockWithIn(5000);
				break;
			default:
				break;

			}
		} else {
			switch (position) {
			case 0:
				AvoidRoadBlockWithIn(31);
				break;

			case 1:
				AvoidRoadBlockWithIn(91);
				break;

			case 2:
				AvoidRoadBlockWithIn(152);
				break;

			case 3:
				AvoidRoadBlockWithIn(1609);
				break;

			case 4:
				AvoidRoadBlockWithIn(3219);
				break;

			case 5:
				AvoidRoadBlockWithIn(4828);
				break;
			default:
				break;
			}
		}
	}

	// Marks route links ahead as avoided until the given distance is covered, then returns to the map
	public void AvoidRoadBlockWithIn(int dist) {
		int index;
		int cur;
		int nTotal;
		int leftDist;
		int linkIdx;
		byte[] id;

		// A negative index means there is no current link, so counting starts at link 0 of the
		// path with nothing already covered.
		cur = EnNavCore2Activity.GetCurrentLinkIndex();
		if (cur < 0) {
			// Previous avoidance links are removed first, so only this request's set stays in
			// effect.
			EnNavCore2Activity.RemoveAvoidanceLinks();

			linkIdx = EnNavCore2Activity.GetPathLinkCount();
			leftDist = 0;
			index = 0;

			id = EnNavCore2Activity.GetLinkID(index);
			EnNavCore2Activity.AddAvoidanceLinks(id);

			// The link whose length pushes the total past dist is still added. For example, with
			// dist 300 and links of 120, 150 and 200 m, the totals run 120, 270 and 470, so three
			// links are marked. The loop also stops at the end of the path.
			while ((index < linkIdx) && (leftDist < dist)) {
				id = EnNavCore2Activity.GetLinkID(index);
				EnNavCore2Activity.AddAvoidanceLinks(id);

				leftDist += EnNavCore2Activity.GetLinkLength(index);
				index = index + 1;
			}
		} else {
			EnNavCore2Activity.RemoveAvoidanceLinks();

			linkIdx = EnNavCore2Activity.GetPathLinkCount();
			// Counting starts from what is left of the current link. With 80 m remaining, dist 100
			// and a next link of 50 m, only that one link after the current link is added, and the
			// total reaches 130.
			leftDist = EnNavCore2Activity.GetRemainDistanceOnCurrentLink();
			index = cur + 1;

			id = EnNavCore2Activity.GetLinkID(cur);
			EnNavCore2Activity.AddAvoidanceLinks(id);

			while ((index < linkIdx) && (leftDist < dist)) {
				id = EnNavCore2Activity.GetLinkID(index);
				EnNavCore2Activity.AddAvoidanceLinks(id);
				leftDist += EnNavCore2Activity.GetLinkLength(index);
				index = index + 1;
			}
		}

		close(true);
	}

	public void close(boolean isDetour) {
		Intent intent = new Intent(this, EnNavCore2Activity.class);
		// CLEAR_TOP with SINGLE_TOP finishes every activity above an existing map instance,
		// including this one, and hands the intent to that instance instead of creating a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (isDetour) {
			intent.putExtra("isDetour", true);
		}

		startActivity(intent);
	}

	public void back() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled on the down event and never reaches super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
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
		// Leaves without the isDetour extra and without changing any avoidance links.
		close(false);
	}
}
