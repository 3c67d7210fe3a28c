/*
 * Drives the two slide-out menus around the map screen: a left menu with Home, Office and an
 * expandable list of search and favorite entries, and a right menu with a flat list of settings
 * and route actions. The three views are held side by side in a horizontal scroll view. Scrolling
 * to 0 shows the left menu, scrolling to sliderWidth hides both, and scrolling to twice
 * sliderWidth shows the right menu. initListDatas must run before initSlide so real adapters are
 * bound, and initSlide must run before the open/close methods, which use the views it looks up.
 * Clicks in either menu start activities or call into the shared navigation activity held in
 * GlobalVariable.
 */
package gogo3.mapmenu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavalio.PointInfo;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.address.EditCityActivity;
import gogo3.download.DownloadListSelectActivity;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.emergency.EmergencyActivity;
import gogo3.favorite.FavoriteListActivity;
import gogo3.itinerary.SavedListActivity;
import gogo3.poi.POIMainActivity;
import gogo3.poi.RVPOIActivity;
import gogo3.recentlist.RecentListActivity;
import gogo3.route.RouteSummaryActivity;
import gogo3.route.TurnByTurnActivity;
import gogo3.settings.AboutActivity;
import gogo3.settings.MyVehicleActivity;
import gogo3.settings.SettingListOnlyActivity;
import gogo3.user.MyAccountActivity;
import gogo3.user.TermsAndPoliciesActivity;
import gogo3.view.SliderHorizontalScrollView;

public class MainMapSlideMenu {
	private EnActivity pContext;
	private ViewGroup leftmenu, rightmenu;
	private SliderHorizontalScrollView scrollView;
	public boolean menuOutflag = false;
	public static boolean isChangeRequred = false;
	public static boolean isSlideInit = false;

	DisplayMetrics metrics;
	public NewSlideAdapter adapter_left = null;
	public SliderAdapter adapter_right = null;

	public ExpandableListView leftListView;
	public ListView leftListView_mirror;
	public ListView rightListView;

	private PointInfo pif_home;
	private PointInfo pif_office;
	private ImageView ivLeftLogo;
	private TextView mVersion;
	private RelativeLayout menu_home, menu_office;
	private TextView menu_home_text, menu_office_text;
	private ImageView menu_home_icon, menu_office_icon;
	public RelativeLayout menu_top;
	private EnNavCore2Activity navcore;

	int sliderWidth = 0;

	/**
	 * Expects argViews in a fixed order: left menu group, right menu group, then the
	 * SliderHorizontalScrollView. Other types fail the casts at construction.
	 */
	public MainMapSlideMenu(EnActivity pContext, View[] argViews) {
		this.pContext = pContext;

		leftmenu = (ViewGroup) argViews[0];
		rightmenu = (ViewGroup) argViews[1];
		scrollView = (SliderHorizontalScrollView) argViews[2];
	}

	/**
	 * Collapses both menus, sizes them for the current map mode, then looks up every child view
	 * and wires its listeners. Binds adapter_left and adapter_right as they are at this moment, so
	 * initListDatas has to come first.
	 */
	public void initSlide() {
		removeMenus();
		navcore = GlobalVariable.getInstance(pContext).navCoreActivity;
		// When mapSearchManager is null, the normal two-menu sizing is used whatever the map mode
		// is.
		if (navcore.mapSearchManager != null) {

			// In map mode 30 only the left menu gets a width. The right menu is squeezed to 0 by
			// changeListSizeLeft.
			if (EnNavCore2Activity.m_nCurrentMapMode == 30) {
				changeListSizeLeft();
			} else {
				changeListSize();
			}

		} else {
			changeListSize();
		}

		ivLeftLogo = (ImageView) leftmenu.findViewById(R.id.leftmenu_logo);
		ivLeftLogo.setBackgroundResource(R.drawable.icon_menu_logo);
		mVersion = (TextView) leftmenu.findViewById(R.id.menu_ver_text);

		menu_home = (RelativeLayout) leftmenu.findViewById(R.id.menu_home);
		menu_home.setOnClickListener(btnHomeSetting);
		menu_home_text = (TextView) leftmenu.findViewById(R.id.menu_home_text);
		menu_home_text.setText(pContext.getString(R.string.HOME));

		menu_office = (RelativeLayout) leftmenu.findViewById(R.id.menu_office);
		menu_office.setOnClickListener(btnOfficeSetting);
		menu_office_text = (TextView) leftmenu
				.findViewById(R.id.menu_office_text);
		menu_office_text.setText(pContext.getString(R.string.OFFICE));
		menu_home_icon = (ImageView) leftmenu
				.findViewById(R.id.menu_home_icon);
		menu_office_icon = (ImageView) leftmenu
				.findViewById(R.id.menu_office_icon);

		// While a nav link is connected in dual mode, Home and Office are disabled and greyed.
		// openCloseLeftMenu repeats this check and re-enables them otherwise.
		if (EnNavCore2Activity.isNavLinkConnected() != 0
				&& EnNavCore2Activity.isDualMode) {
			menu_home.setEnabled(false);
			menu_office.setEnabled(false);
			menu_home_text.setTextColor(pContext.getResources().getColor(
					R.color.home_office_default_text_color));
			menu_office_text.setTextColor(pContext.getResources().getColor(
					R.color.home_office_default_text_color));
		}

		leftListView = (ExpandableListView) leftmenu
				.findViewById(R.id.listSlider_left);
		leftListView_mirror = (ListView) leftmenu
				.findViewById(R.id.listSlider_left_mirror);
		menu_top = (RelativeLayout) leftmenu.findViewById(R.id.menu_top);

		menu_top.setVisibility(View.VISIBLE);
		leftListView.setVisibility(View.VISIBLE);
		leftListView_mirror.setVisibility(View.GONE);
		leftListView.setAdapter(adapter_left);

		leftListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					// Returning false leaves group clicks to ExpandableListView's default expand
					// and collapse handling.
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return false;
					}

				});
		leftListView.setOnChildClickListener(menuChildListner);
		leftListView.setDivider(null);

		rightListView = (ListView) rightmenu.findViewById(R.id.listSlider_right);
		rightListView.setAdapter(adapter_right);

		rightListView.setOnItemClickListener(settingListener);
		rightListView.setDivider(null);

		// Runs last, after the lists are bound, so the menus start out of the focus order until
		// requestFocusAllViews is called.
		removeFocusAllViews();
	}

	/**
	 * Gives both menus the same width, which sets the scroll stops used elsewhere. In portrait the
	 * width is getDisplayWidthDiv(…, 1) minus getDisplayWidthDiv(…, 5), for example 1080 − 216 =
	 * 864. In landscape it is half the first value, for example 540.
	 */
	public void changeListSize() {
		if (OrientationControl.isPortrait(pContext)) {
			sliderWidth = (StringUtil.getDisplayWidthDiv(pContext, 1) - StringUtil
					.getDisplayWidthDiv(pContext, 5));
		} else {
			sliderWidth = StringUtil.getDisplayWidthDiv(pContext, 1) / 2;
		}

		// Builds new LinearLayout params from the old ones so only the width changes and the other
		// layout values carry over.
		LinearLayout.LayoutParams lp_left = new LinearLayout.LayoutParams(
				leftmenu.getLayoutParams());
		lp_left.width = sliderWidth;
		
		LinearLayout.LayoutParams lp_right = new LinearLayout.LayoutParams(
				rightmenu.getLayoutParams());
		lp_right.width = sliderWidth;
		
		rightmenu.setLayoutParams(lp_right);
		leftmenu.setLayoutParams(lp_left);

	}

	/**
	 * Same width rule as changeListSize, but the right menu is set to width 0. With it collapsed,
	 * twice sliderWidth is no longer a right-menu position.
	 */
	public void changeListSizeLeft() {
		if (OrientationControl.isPortrait(pContext)) {
			sliderWidth = (StringUtil.getDisplayWidthDiv(pContext, 1) - StringUtil
					.getDisplayWidthDiv(pContext, 5));
		} else {
			sliderWidth = StringUtil.getDisplayWidthDiv(pContext, 1) / 2;
		}

		LinearLayout.LayoutParams lp_left = new LinearLayout.LayoutParams(
				leftmenu.getLayoutParams());
		lp_left.width = sliderWidth;

		LinearLayout.LayoutParams lp_right = new LinearLayout.LayoutParams(
				rightmenu.getLayoutParams());
		lp_right.width = 0;
		
		leftmenu.setLayoutParams(lp_left);
		rightmenu.setLayoutParams(lp_right);

	}

	/**
	 * Creates fresh adapters without binding them and marks the static isSlideInit flag. Nothing
	 * shown here clears that flag.
	 */
	public void initListDatas() {
		adapter_left = new NewSlideAdapter(pContext, 0);
		adapter_right = new SliderAdapter(pContext, 1);
		isSlideInit = true;
	}

	/**
	 * Recreates both adapters each time a menu opens, so whatever the adapter constructors read is
	 * read again. Assumes initSlide has already assigned menu_top and the list views; otherwise
	 * this throws on null.
	 */
	public void changeListItems() {
		menu_top.setVisibility(View.VISIBLE);
		leftListView.setVisibility(View.VISIBLE);
		leftListView_mirror.setVisibility(View.GONE);

		adapter_left = new NewSlideAdapter(pContext, 0);
		leftListView.setAdapter(adapter_left);
		adapter_right = new SliderAdapter(pContext, 1);
		rightListView.setAdapter(adapter_right);
		
		adapter_left.notifyDataSetChanged();
		adapter_right.notifyDataSetChanged();
	}

	/**
	 * Hides both menus and sets their width to 0 so they take no space until a resize method gives
	 * them sliderWidth again.
	 */
	public void removeMenus() {
		leftmenu.setVisibility(View.INVISIBLE);
		LinearLayout.LayoutParams lp_left = new LinearLayout.LayoutParams(
				leftmenu.getLayoutParams());
		lp_left.width = 0;
		leftmenu.setLayoutParams(lp_left);

		rightmenu.setVisibility(View.INVISIBLE);
		LinearLayout.LayoutParams lp_right = new LinearLayout.LayoutParams(
				rightmenu.getLayoutParams());
		lp_right.width = 0;
		rightmenu.setLayoutParams(lp_right);

		
	}

	/**
	 * Unlike changeListItems, this guards the list views for null, so it can be called before
	 * initSlide and only prepares the adapters then.
	 */
	public void notifySlideDataUpdate() {
		initListDatas();
		if (leftListView != null)
			leftListView.setAdapter(adapter_left);
		if (rightListView != null)
			rightListView.setAdapter(adapter_right);
		adapter_left.notifyDataSetChanged();
		adapter_right.notifyDataSetChanged();
	}

	// if move to wrong position, then scroll view to middle position.
	public void toCenterFromWrongMove() {
		// After 500 ms, jumps without animation to sliderWidth, the stop where neither menu shows.
		// Both menus are hidden across the jump and shown again right after.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				rightmenu.setVisibility(View.INVISIBLE);
				leftmenu.setVisibility(View.INVISIBLE);
				int sliderWidht = sliderWidth;

				scrollView.scrollTo(sliderWidht, 0);

				rightmenu.setVisibility(View.VISIBLE);
				leftmenu.setVisibility(View.VISIBLE);

			}
		}, 500);
	}

	/**
	 * Only the two groups and their direct children lose focusability. Deeper descendants keep
	 * whatever they had.
	 */
	public void removeFocusAllViews() {
		rightmenu.setFocusable(false);
		leftmenu.setFocusable(false);

		for (int i = 0; i < rightmenu.getChildCount(); i++) {
			rightmenu.getChildAt(i).setFocusable(false);
		}

		for (int i = 0; i < leftmenu.getChildCount(); i++) {
			leftmenu.getChildAt(i).setFocusable(false);
		}
	}

	/**
	 * slideMenuOut equal to 2 selects the left menu. Any other value makes the right menu
	 * focusable.
	 */
	public void requestFocusAllViews() {
		if (EnNavCore2Activity.slideMenuOut == 2) {
			leftmenu.setFocusable(true);
			for (int i = 0; i < leftmenu.getChildCount(); i++) {
				leftmenu.getChildAt(i).setFocusable(true);

				// In map mode 3 the right focus neighbour of each left-menu child is btnInfoLeft;
				// in other modes it is btnSlideLeft.
				if (EnNavCore2Activity.m_nCurrentMapMode == 3)
					leftmenu.getChildAt(i).setNextFocusRightId(
							EnNavCore2Activity.btnInfoLeft.getId());
				else
					leftmenu.getChildAt(i).setNextFocusRightId(
							EnNavCore2Activity.btnSlideLeft.getId());
			}
		} else {
			rightmenu.setFocusable(true);
			for (int i = 0; i < rightmenu.getChildCount(); i++) {
				rightmenu.getChildAt(i).setFocusable(true);
				rightmenu.getChildAt(i).setNextFocusLeftId(
						EnNavCore2Activity.btnSlideRight.getId());
			}

		}
	}

	/**
	 * Despite the name, this both opens and closes the left menu, choosing by slideMenuOut. It
	 * also refreshes the version text, the Home and Office labels, and their icons.
	 */
	public void openCloseLeftMenu() {
		changeListItems();
		leftmenu.setVisibility(View.VISIBLE);
		String mVer = "Ver. " + EnNavCore2Activity.g_nVersionName;
		mVersion.setText(mVer);
		menu_home_text.setText(pContext.getString(R.string.HOME));
		menu_office_text.setText(pContext.getString(R.string.OFFICE));
		// Caches the saved Home and Office points. btnHomeSetting and btnOfficeSetting use these
		// snapshots to choose between setting up a point and going to it.
		pif_home = pContext.GetConfig().HOME;
		pif_office = pContext.GetConfig().OFFICE;

		// Four icon cases per point: an add icon if nothing is saved, otherwise the home or office
		// icon. The _d variant is used in each case while a dual-mode nav link is connected.
		if (pif_home == null) {
			if (EnNavCore2Activity.isNavLinkConnected() != 0
					&& EnNavCore2Activity.isDualMode)
				menu_home_icon.setImageResource(R.drawable.icon_button_add_d);
			else
				menu_home_icon.setImageResource(R.drawable.icon_button_add);
		} else {
			if (EnNavCore2Activity.isNavLinkConnected() != 0
					&& EnNavCore2Activity.isDualMode)
				menu_home_icon.setImageResource(R.drawable.icon_button_home_d);
			else
				menu_home_icon.setImageResource(R.drawable.icon_button_home);
		}

		if (pif_office == null) {
			if (EnNavCore2Activity.isNavLinkConnected() != 0
					&& EnNavCore2Activity.isDualMode)
				menu_office_icon.setImageResource(R.drawable.icon_button_add_d);
			else
				menu_office_icon.setImageResource(R.drawable.icon_button_add);
		} else {
			if (EnNavCore2Activity.isNavLinkConnected() != 0
					&& EnNavCore2Activity.isDualMode)
				menu_office_icon
						.setImageResource(R.drawable.icon_button_office_d);
			else
				menu_office_icon.setImageResource(R.drawable.icon_button_office);
		}

		// expand each group
		for (int i = 0; i < adapter_left.getGroupCount(); i++) {
			leftListView.expandGroup(i);
		}

		// slideMenuOut of 1 or less scrolls to 0 and reveals the left menu. A higher value scrolls
		// back to sliderWidth, the closed position.
		if (EnActivity.slideMenuOut <= 1) {
			scrollView.CustomSmoothScrollTo(scrollView.getScrollX(), 0, 0);
		} else {
			int sliderWidht = sliderWidth;

			scrollView.CustomSmoothScrollTo(scrollView.getScrollX(), sliderWidht, 0);
		}
		// Resets the list to its first row on every open or close.
		leftListView.smoothScrollToPosition(0);
		leftListView.setSelection(0);
		
		// Done on every call, so leaving dual-mode link state re-enables buttons that initSlide
		// may have disabled.
		if (EnNavCore2Activity.isNavLinkConnected() != 0 && EnNavCore2Activity.isDualMode)
		{
			menu_home.setEnabled(false);
			menu_office.setEnabled(false);
			menu_home_text.setTextColor(pContext.getResources().getColor(R.color.home_office_default_text_color));
			menu_office_text.setTextColor(pContext.getResources().getColor(R.color.home_office_default_text_color));
		}
		else
		{
			menu_home.setEnabled(true);
			menu_office.setEnabled(true);
		}
	}

	/**
	 * Toggles the right menu the same way as the left one, but opens at twice sliderWidth. It also
	 * disables the route-option grid and btnInfoRight while the menu is out and enables them again
	 * when it closes.
	 */
	public void openCloseRightMenu() {

		changeListItems();
		rightmenu.setVisibility(View.VISIBLE);
		final EnNavCore2Activity GO3 = GlobalVariable.getInstance(pContext).navCoreActivity;
		if (EnActivity.slideMenuOut <= 1) {
			if (GO3.routingOptionView != null)
				GO3.grid_route_option.setEnabled(false);
			GO3.btnInfoRight.setEnabled(false);
			int sliderWidht = (sliderWidth) * 2;

			scrollView.CustomSmoothScrollTo(scrollView.getScrollX(), sliderWidht, 0);
		} else {
			if (GO3.routingOptionView != null)
				GO3.grid_route_option.setEnabled(true);
			GO3.btnInfoRight.setEnabled(true);
			int sliderWidht = sliderWidth;
			scrollView.CustomSmoothScrollTo(scrollView.getScrollX(), sliderWidht, 0);
		}
		rightListView.smoothScrollToPosition(0);
		rightListView.setSelection(0);

	}

	/**
	 * Maps a left-menu child to an activity by its group title and the child's textID. Both are
	 * compared against the current string resources.
	 */
	ExpandableListView.OnChildClickListener menuChildListner = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			Intent mIntent = null;
			final EnNavCore2Activity GO3 = GlobalVariable.getInstance(pContext).navCoreActivity;
			EnNavCore2Activity.isLeftFromSlide = true;

			String group = (String) adapter_left.getGroup(groupPosition);
			SliderListItem child = (SliderListItem) adapter_left.getChild(
					groupPosition, childPosition);

			// Group matching uses the localized title string, so it follows the same resources the
			// adapter builds its groups from.
			if (group.equals(pContext.getResources().getString(
					R.string.MENU_FAVORITES))) {
				if (child.textID == R.string.RECENTLIST) {
					mIntent = new Intent(pContext, RecentListActivity.class);
				} else if (child.textID == R.string.FAVORITES) {
					mIntent = new Intent(pContext, FavoriteListActivity.class);
				} else if (child.textID == R.string.RVPOICATE
						|| child.textID == R.string.FINDNEARBYPOI) {
					mIntent = new Intent(pContext, RVPOIActivity.class);
					mIntent.putExtra("isFromMain", true);
				}
			} else if (group.equals(pContext.getResources().getString(
					R.string.SEARCH))) {
				if (child.textID == R.string.ADDRESS) {
					mIntent = new Intent(pContext, EditCityActivity.class);
				} else if (child.textID == R.string.POI) {
					mIntent = new Intent(pContext, POIMainActivity.class);
				} else if (child.textID == R.string.CONTACTS) {
					// Contacts opens the system contact picker with request code 98. Its result
					// goes to pContext's activity result handling, not to this listener.
					Intent intent = new Intent(Intent.ACTION_PICK,
							ContactsContract.Contacts.CONTENT_URI);
					pContext.startActivityForResult(intent, 98);
				} else if (child.textID == R.string.EMERGENCY) {
					mIntent = new Intent(pContext, EmergencyActivity.class);
				} else if (child.textID == R.string.ITINERARY) {
					// Itinerary opens only when no nav link is connected. Otherwise mIntent stays
					// null and the click does nothing.
					if (EnNavCore2Activity.isNavLinkConnected() == 0) {
						mIntent = new Intent(pContext,
								SavedListActivity.class);
					}
				}
			}
			// A shared launch step: every branch that set mIntent starts it with the
			// slide-in-right transition.
			if (mIntent != null) {
				pContext.startActivity(mIntent);
				pContext.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			return false;
		}
	};

	/**
	 * Dispatches right-menu rows by textID. Settings pages reuse SettingListOnlyActivity with the
	 * FLAG_SETTING extra picking the page, for example 0 for routing options and 10 for units.
	 */
	AdapterView.OnItemClickListener settingListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent mIntent = null;
			EnNavCore2Activity.isLeftFromSlide = false;

			SliderListItem child = (SliderListItem) adapter_right.getItem(position);

			if (child.textID == R.string.ROUTINGOPTIONS) {
				mIntent = new Intent(pContext, SettingListOnlyActivity.class);
				mIntent.putExtra("FLAG_SETTING", 0);
			} else if (child.textID == R.string.GUIDANCESETTING) {
				mIntent = new Intent(pContext, SettingListOnlyActivity.class);
				mIntent.putExtra("FLAG_SETTING", 2);
			} else if (child.textID == R.string.DISPLAYSETTING) {
				mIntent = new Intent(pContext, SettingListOnlyActivity.class);
				mIntent.putExtra("FLAG_SETTING", 5);
			} else if (child.textID == R.string.HOMESETTING) {
				// Home and Office setup first closes the slide menu if one is out, then animates
				// the shared options menu in. isHome tells it which point is being set.
				EnNavCore2Activity.isLeftFromSlide = false;
				if (EnNavCore2Activity.slideMenuOut > 1) {
					navcore.btnSlideOff();
				}

				navcore.isHomeOptionsVisible = true;
				navcore.optionsMenu.startAnimation(navcore.homeofficeIn);
				navcore.isHome = true;
			} else if (child.textID == R.string.OFFICESETTING) {
				EnNavCore2Activity.isLeftFromSlide = false;
				if (EnNavCore2Activity.slideMenuOut > 1) {
					navcore.btnSlideOff();
				}

				navcore.isHomeOptionsVisible = true;
				navcore.optionsMenu.startAnimation(navcore.homeofficeIn);
				navcore.isHome = false;
			} else if (child.textID == R.string.MY_VEHICLE) {
				mIntent = new Intent(pContext, MyVehicleActivity.class);
			} else if (child.textID == R.string.MYACCOUNT) {
				// Account and map download start their activity only from the network-check
				// callback's OK button. mIntent stays null here, so the shared launch below is
				// skipped.
				StringUtil.processWithCheckNetwork(navcore,
						new StringUtil.NetworkDialogCallback() {
							@Override
							public void onButtonOk() {
								Intent mIntent = new Intent(pContext,
										MyAccountActivity.class);
								pContext.startActivity(mIntent);
								pContext.overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
							}

							@Override
							public void onButtonCancel() {

							}
						}, null);

			} else if (child.textID == R.string.MAPDOWNLOAD) {
				StringUtil.processWithCheckNetwork(navcore,
						new StringUtil.NetworkDialogCallback() {
							@Override
							public void onButtonOk() {
								pContext.GetConfig();
								// Locks the orientation before opening the download list, which is
								// started for a result with request code 298.
								OrientationControl.fixOrientation(pContext,
										true);
								Intent mIntent = new Intent(pContext,
										DownloadListSelectActivity.class);
								mIntent.putExtra("isFromSetting", true);
								pContext.startActivityForResult(mIntent, 298);

								pContext.overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
							}

							@Override
							public void onButtonCancel() {

							}
						}, null);

			} else if (child.textID == R.string.TERMS) {
				mIntent = new Intent(pContext, TermsAndPoliciesActivity.class);
			} else if (child.textID == R.string.ABOUT) {
				mIntent = new Intent(pContext, AboutActivity.class);
			} else if (child.textID == R.string.RESET) {
				navcore.showDialog(71);
				navcore.btnSlideOff();
			} else if (child.textID == R.string.QUIT) {
				navcore.showDialog(0); // Confirm Quit
			} else if (child.textID == R.string.UNITS) {
				mIntent = new Intent(pContext, SettingListOnlyActivity.class);
				mIntent.putExtra("FLAG_SETTING", 10);
			} else if (child.textID == R.string.COLORMODE) {
				mIntent = new Intent(pContext, SettingListOnlyActivity.class);
				mIntent.putExtra("FLAG_SETTING", 7);
			} else if (child.textID == R.string.SIMULMODE) { // Prepare to
				// Simulation
				navcore.m_nSimulMode = 1;
				navcore.changeLayout(2);

				mIntent = new Intent(pContext, EnNavCore2Activity.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else if (child.textID == R.string.ROUTESUMMARY) {
				// Route summary and view route set isMultiRouteBoundary to opposite values. View
				// route also records the current scale and switches to layout 5 before bringing
				// the main activity to the front.
				navcore.isMultiRouteBoundary = false;
				mIntent = new Intent(pContext, RouteSummaryActivity.class);
				mIntent.putExtra("prevMode",
						EnNavCore2Activity.m_nCurrentMapMode);
			} else if (child.textID == R.string.VIEWROUTE) {
				navcore.isMultiRouteBoundary = true;
				navcore.mCurrentScale = EnNavCore2Activity.GetCurrentScale();
				navcore.changeLayout(5);
				mIntent = new Intent(pContext, EnNavCore2Activity.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			} else if (child.textID == R.string.TURNBYTURN) {
				mIntent = new Intent(pContext, TurnByTurnActivity.class);
			} else if (child.textID == R.string.RECALCULATE) {
				// Recalculate runs FindRoute with the path options from the current config. It
				// reports through routingNotOnMainMap, then closes the route-option panel and
				// resets the bottom-right icon.
				GlobalVariable.getInstance(pContext).navCoreActivity.FindRoute(
						pContext,
						EnNavCore2Activity.getCurrentPathFindOption(pContext
								.GetConfig()), routingNotOnMainMap);

				navcore.btnRouteOptionClose();
				GlobalVariable.getInstance(pContext).navCoreActivity.iconInfoRight
						.setImageResource(R.drawable.bottom_bt_setroute);

			} else if (child.textID == R.string.CLEARROUTE) {

				// Clear route closes the slide menu before showing dialog 44.
				navcore.btnSlideOff();

				((EnNavCore2Activity) pContext).showDialog(44);

			}

			if (mIntent != null) {
				pContext.startActivity(mIntent);
				pContext.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		}
	};

	/**
	 * Uses the Home point cached by the last openCloseLeftMenu. With none saved it opens the setup
	 * options for Home; otherwise it hands the click to navcore.btnHome.
	 */
	View.OnClickListener btnHomeSetting = new View.OnClickListener() {

		public void onClick(View v) {
			EnNavCore2Activity.isLeftFromSlide = true;
			if (pif_home == null) {
				if (EnNavCore2Activity.slideMenuOut > 1) {
					navcore.btnSlideOff();
				}

				navcore.isHomeOptionsVisible = true;
				navcore.optionsMenu.startAnimation(navcore.homeofficeIn);
				navcore.isHome = true;
			} else {
				navcore.btnHome(v);
			}
		}
	};

	/**
	 * Same as the Home handler but for Office. Here isHomeOptionsVisible is set before the slide
	 * menu is closed.
	 */
	View.OnClickListener btnOfficeSetting = new View.OnClickListener() {

		public void onClick(View v) {
			EnNavCore2Activity.isLeftFromSlide = true;
			if (pif_office == null) {
				navcore.isHomeOptionsVisible = true;
				if (EnNavCore2Activity.slideMenuOut > 1) {
					navcore.btnSlideOff();
				}

				navcore.optionsMenu.startAnimation(navcore.homeofficeIn);
				navcore.isHome = false;
			} else {
				navcore.btnOffice(v);
			}
		}
	};

	/**
	 * Route callback for recalculation from the menu. Both the failure and the progress dialog are
	 * stored in the same routeDialog field, so it holds whichever one was created last.
	 */
	EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback() {

		@Override
		public void onCreateRoutingFailedDialog(Dialog routeDialog) {
			GlobalVariable.getInstance(pContext).navCoreActivity.routeDialog = routeDialog;
		}

		@Override
		public void onCreateProgressDialog(Dialog progDialog) {
			GlobalVariable.getInstance(pContext).navCoreActivity.routeDialog = progDialog;
		}

		@Override
		public boolean onFinish(EnNavCore2Activity navCoreActivity) {

			return true;
		}
	};
}
