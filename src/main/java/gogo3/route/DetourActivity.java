/*
 * Shows a detour menu with three rows: avoid part of the route, avoid a roadblock, and travel via
 * a point. The last row is enabled only while the route has fewer than five via points. Choosing
 * it slides up an options menu whose buttons open address search, POI search or map point picking,
 * each with mode 102. A chosen location comes back through onNewIntent as lx/ly extras; it is
 * checked for being too near an existing point, then added as a via point, and routing restarts.
 * The menu state lives in isOptionsVisible, which a shared animation listener toggles and instance
 * state saves. A showing dialog is carried across configuration changes through the non-config
 * instance. On Android N and later the layout width follows the display and full-screen state.
 */
package gogo3.route;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.address.EditCityActivity;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.poi.POIMainActivity;
import gogo3.view.ListBackgroundFill;

import java.util.ArrayList;
import java.util.List;

public class DetourActivity extends EnActivity {

	private DetourAdapter adapter;
	private List<DetourItem> list;
	private ListView listView;

	private Dialog dialog;
	/**
	 * Toggled only in DetourAnimationListner.onAnimationEnd or cleared directly in
	 * titleLeftButtonClicked; true means the options menu is open.
	 */
	private boolean isOptionsVisible;

	private LinearLayout layout_detour;
	private RelativeLayout option_detour_first;
	private Animation menuIn, menuOut;
	private View outsideOption;
	private View OptionsMenu;

	/**
	 * Read once in onCreate; it both disables the third row and stops the click handler from
	 * opening the menu.
	 */
	private int viaCount = 0;

	private int navigationBarHeight = 0;
	private int viewPortWidth;
	private int viewPortHeight = 0;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isOptionsVisible", isOptionsVisible);

	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_activity_detour);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		setTitleBarText(R.string.DETOUR);

		layout_detour = (LinearLayout) this.findViewById(R.id.layout_detour);

		list = new ArrayList<DetourItem>();
		listView = (ListView) this.findViewById(R.id.list);
		listView.setDivider(null);

		adapter = new DetourAdapter();
		boolean first = true;
		// The first two rows are always enabled and show an arrow.
		list.add(new DetourItem(first, first, R.drawable.icon_avoidpart_n, this.getString(R.string.AVOIDPARTOFROUTE)));
		list.add(new DetourItem(first, first, R.drawable.icon_avoidroad_n, this.getString(R.string.AVOIDROADBLOCK)));

		viaCount = GetPathIndex().GetViaPointCount();

		// At five or more via points the row is drawn disabled and gray; the click handler repeats
		// the same limit check.
		if (viaCount >= 5) {
			list.add(new DetourItem(false, false, R.drawable.icon_travelvia_n, this.getString(R.string.TRAVELVIA)));
		} else {
			list.add(new DetourItem(true, false, R.drawable.icon_travelvia_n, this.getString(R.string.TRAVELVIA)));
		}

		OptionsMenu = this.findViewById(R.id.optionsMenu);
		outsideOption = this.findViewById(R.id.outsideOptions);
		option_detour_first = (RelativeLayout) this.findViewById(R.id.option_detour_first);

		menuIn = AnimationUtils.loadAnimation(this, R.anim.bottom_moveup);
		menuOut = AnimationUtils.loadAnimation(this, R.anim.bottom_movedown);

		menuIn.setAnimationListener(new DetourAnimationListner());
		menuOut.setAnimationListener(new DetourAnimationListner());

		// Both animations run for 400 ms whatever the XML animation declares.
		menuIn.setDuration(400);
		menuOut.setDuration(400);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				switch (position) {
				case 0:
					intent = new Intent(DetourActivity.this, AvoidPartOfRouteActivity.class);
					startActivity(intent);
					break;

				case 1:
					intent = new Intent(DetourActivity.this, AvoidRoadblockActivity.class);
					startActivity(intent);
					break;

				case 2:
					// The static flag is cleared on every tap of this row, even when the menu does
					// not open.
					EnNavCore2Activity.isSetWayPoint = false;

					if (viaCount < 5) {
						OptionsMenu.startAnimation(menuIn);
					}
					break;

				}
			}
		});

		ListBackgroundFill bg = (ListBackgroundFill) this.findViewById(R.id.list_background);
		bg.makeBackground(listView, ListBackgroundFill.LISTVIEW_FILL_WHITE, R.dimen.list_1line_height);

		// A menu that was open before recreation is shown again directly, without animation; the
		// restored flag makes the next animation the closing one.
		if (savedInstanceState != null) {
			isOptionsVisible = savedInstanceState.getBoolean("isOptionsVisible");
			if (isOptionsVisible) {
				OptionsMenu.setVisibility(View.VISIBLE);
				outsideOption.setVisibility(View.VISIBLE);
			}
		}

		// A dialog handed over by onRetainNonConfigurationInstance is reattached to this instance
		// and shown again.
		dialog = (Dialog) getLastNonConfigurationInstance();
		if (dialog != null) {
			// Rebinds the dialog to this new instance, since the one that created it is being
			// replaced.
			dialog.setOwnerActivity(this);
			dialog.show();
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);

        final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            View rootView = getWindow().getDecorView();

            Resources resources = getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }

            rootView.setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            viewPortWidth = StringUtil.getDisPlayWidth(DetourActivity.this);
                            viewPortHeight = StringUtil.getDisPlayHeight(DetourActivity.this);

                            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                                navcore.fullScreenMode = false;
                                changeOrientation();
                            } else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                                navcore.fullScreenMode = true;
                                if (!OrientationControl.isPortrait(DetourActivity.this)) {
                                    viewPortWidth = viewPortWidth + navigationBarHeight;
                                } else {
                                    viewPortHeight = viewPortHeight + navigationBarHeight;
                                }
                                changeOrientation(viewPortWidth);
                            }

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_detour.getLayoutParams());
                            layoutParams.width = viewPortWidth;
                            layout_detour.setLayoutParams(layoutParams);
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
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_detour.getLayoutParams());
		layoutParams.width = viewPortWidth;
		layout_detour.setLayoutParams(layoutParams);
        }
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// The showing dialog is dismissed here and returned, so that onCreate of the next instance
		// can show it again; null means nothing to restore.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			return dialog;
		}

		return null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

		// -1 marks a missing coordinate, so an intent without both extras only plays the
		// transition, and a real coordinate of -1 is ignored as well.
		final int lx = intent.getIntExtra("lx", -1);
		final int ly = intent.getIntExtra("ly", -1);

		if (lx != -1 && ly != -1) {
			EnNavCore2Activity navCoreActivity = GlobalVariable.getInstance(this).navCoreActivity;
			navCoreActivity.restoreBasicMapMode();

			AddressInfo address = (AddressInfo) intent.getSerializableExtra("address");
			String name = intent.getStringExtra("name");
			PointInfo point = new PointInfo(lx, ly, address, name, null );

			PathIndex pi = GetPathIndex();
			ENPOINT point2 = new ENPOINT(point.m_x, point.m_y);
			if (EnNavCore2Activity.isTooNearPoint(point2, pi)) {


				// Dialog type 1 is chosen when via points already exist and 0 otherwise; returning
				// here leaves the route unchanged. The dialog is kept in the field so a rotation
				// can carry it over.
				int type = 0;
				if (pi.GetViaPointCount() > 0) {
					type = 1;
				}
				dialog = EnNavCore2Activity.getTooNearPointDialog(this, type);
				dialog.show();
				return;
			}


			GetPathIndex().AddViaPoint(point);



			// Routing reports back through routingNotOnMainMap, which keeps its progress and
			// failure dialogs in the dialog field.
			navCoreActivity.FindRoute(DetourActivity.this, null, routingNotOnMainMap);
		}
	}

	/**
	 * Storing each dialog in the field lets onRetainNonConfigurationInstance hand it to a
	 * recreated instance.
	 */
	EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback() {

		@Override
		public boolean onFinish(EnNavCore2Activity activity) {
			return true;
		}

		@Override
		public void onCreateProgressDialog(Dialog aDialog) {
			dialog = aDialog;
		}

		@Override
		public void onCreateRoutingFailedDialog(Dialog aDialog) {
			dialog = aDialog;
		}
	};

	/**
	 * Tapping outside closes the menu only while it is open.
	 */
	public void outsideOption(View v) {
		if (isOptionsVisible) {
			OptionsMenu.startAnimation(menuOut);
		}
	}

	public void btnAddress(View v) {
		OptionsMenu.startAnimation(menuOut);

		Intent intent = new Intent(this, EditCityActivity.class);
		// All three option buttons pass the same prevMode value of 102.
		intent.putExtra("prevMode", 102);
		startActivity(intent);
	}

	public void btnPOI(View v) {
		OptionsMenu.startAnimation(menuOut);
		Intent intent = new Intent(this, POIMainActivity.class);
		intent.putExtra("prevMode", 102);
		startActivity(intent);
	}

	public void btnPointOnMap(View v) {
		OptionsMenu.startAnimation(menuOut);

		EnNavCore2Activity navCoreActivity = GlobalVariable.getInstance(this).navCoreActivity;
		// Prepares the existing map activity for point picking, then REORDER_TO_FRONT brings it
		// forward while leaving this activity in the back stack.
		navCoreActivity.m_nPrevMapMode = 102;
		navCoreActivity.changeLayout(6);

		Intent intent = new Intent(DetourActivity.this, EnNavCore2Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	public void btnCancel(View v) {
		if (isOptionsVisible) {
			OptionsMenu.startAnimation(menuOut);
		}
		
	}

	public void back() {
		// When a dual-mode link is connected and phone lock mode is on, sendDualModeLock(false) is
		// sent before leaving or closing the menu.
		if (EnNavCore2Activity.isNavLinkConnected() != 0 && EnNavCore2Activity.isDualMode) {

			if (EnNavCore2Activity.isPhoneLockMode) {
				EnNavCore2Activity.sendDualModeLock(false);
			}			
		}

		// While the menu is open, back only closes it; a second back then finishes the activity.
		if (isOptionsVisible) {
			OptionsMenu.startAnimation(menuOut);
		} else {
			finish();
			this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
		// Hides the menu at once and clears the flag, so back() finishes instead of animating the
		// menu closed.
		outsideOption.setVisibility(View.GONE);
		OptionsMenu.setVisibility(View.INVISIBLE);

		isOptionsVisible = false;
		back();
	}

	@Override
	public void titleRightButtonClicked() {
		// Returns to the existing map activity, clearing activities above it, and also finishes
		// this one.
		Intent intent = new Intent(this, EnNavCore2Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public class DetourItem {
		/**
		 * Controls the row's enabled state and text color in DetourAdapter.getView.
		 */
		boolean isEnabled;
		boolean hasArrow;
		int imageID;
		String text;

		public DetourItem(boolean isEnabled, boolean hasArrow, int imageID, String text) {
			this.isEnabled = isEnabled;
			this.hasArrow = hasArrow;
			this.imageID = imageID;
			this.text = text;
		}
	}

	/**
	 * Reads the outer list directly; item ids are just positions.
	 */
	public class DetourAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			DetourItem item = (DetourItem) getItem(position);
			// Reused rows carry their ViewHolder in the tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.basic_listrow_icon_text_arrow_white, null);

				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.text = (TextView) convertView.findViewById(androidx.media.R.id.text);
				holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Row height comes from the same dimen that the list background fill uses, so rows
			// line up with it.
			int height = (int) getResources().getDimension(R.dimen.list_1line_height);

			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height));

			holder.image.setImageResource(item.imageID);
			holder.image.setVisibility(View.VISIBLE);

			holder.text.setText(item.text);

			if (item.isEnabled) {
				convertView.setEnabled(true);
				holder.image.setEnabled(true);
				holder.text.setTextColor(DetourActivity.this.getResources().getColorStateList(R.color.country_list_text));
			} else {
				convertView.setEnabled(false);
				holder.image.setEnabled(false);
				holder.text.setTextColor(Color.GRAY);
			}

			if (item.hasArrow) {
				holder.arrow.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the arrow's space, so the text stays aligned
				// across rows.
				holder.arrow.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}
	}

	public class ViewHolder {
		ImageView image;
		TextView text;
		ImageView arrow;
	}

	/**
	 * Shared by the open and close animations, it decides by the current flag, not by which
	 * animation runs. When opening (flag false), the start shows the outside overlay and the end
	 * shows the menu, focuses the first option and sets the flag. When closing (flag true), the
	 * start hides the overlay and the menu and the end clears the flag.
	 */
	public class DetourAnimationListner implements Animation.AnimationListener {

		public void onAnimationEnd(Animation animation) {
			if (isOptionsVisible) {
				isOptionsVisible = false;
			} else {
				OptionsMenu.setVisibility(View.VISIBLE);
				option_detour_first.requestFocus();
				isOptionsVisible = true;
			}
		}

		public void onAnimationRepeat(Animation animation) {
			
		}

		public void onAnimationStart(Animation animation) {
			if (isOptionsVisible) {
				outsideOption.setVisibility(View.GONE);
				OptionsMenu.setVisibility(View.INVISIBLE);
			} else {
				outsideOption.setVisibility(View.VISIBLE);
			}
		}
	}
}
