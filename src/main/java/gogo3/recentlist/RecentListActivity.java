/*
 * Shows the recent-destination list as a swipeable list where the user can delete one entry, reset
 * all entries, switch between name and date order, or pick an entry. onCreate copies the file
 * manager's list into recentDestList, which the adapter, the delete and reset handlers and sort()
 * all share; each change edits that list and then notifies the adapter. Tapping an entry branches
 * on the prevMode extra: known caller modes get the point as intent extras and this screen
 * finishes, and any other mode shows the point on the map, writes it to the navlink buffer, or
 * sets it as the destination and starts routing. A background task copies the file-based recent
 * lists into the database when the database file is absent. Whatever dialog is open is kept in the
 * dialog field so it can be passed across a configuration change.
 */
package gogo3.recentlist;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavalio.ENPOINT;
import com.quavalio.RecentInfo;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.favorite.NewFavoriteActivity;
import gogo3.itinerary.ItineraryMainActivity;
import gogo3.route.CreateRouteActivity;
import gogo3.route.DetourActivity;
import gogo3.route.PathIndex;
import gogo3.settings.status.DeviceMemoryManager;
import gogo3.swipemenu.SwipeMenu;
import gogo3.swipemenu.SwipeMenuCreator;
import gogo3.swipemenu.SwipeMenuItem;
import gogo3.swipemenu.SwipeMenuListView;
import gogo3.view.ListBackgroundFill;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecentListActivity extends EnActivity {
	/**
	 * Reused by both the reset dialog and the swipe-delete dialog; the button listeners read this
	 * field when clicked, so they act on the most recently built dialog.
	 */
	public CustomDialog mDialog = null;
	/**
	 * Local list backing the adapter; adapter positions index into it for deletes and taps, so
	 * every mutation must be followed by notifyDataSetChanged.
	 */
	private List<RecentInfo> recentDestList;
	private View resetButton, sortButton;
	private TextView resetText, sortText;
	private ImageView resetimage, sortImage;
	private RecentListAdapter adapter;
	private SwipeMenuListView list;
	private LinearLayout layout_recentlist;
	/**
	 * The dialog currently on screen, whether it was built here or supplied by the routing
	 * callback; it is the one handed to the next instance by onRetainNonConfigurationInstance.
	 */
	private Dialog dialog;
	private RecentListFileMgr recentListFileMgr;
	/**
	 * Read from the launching intent; the default 0 matches none of the explicit modes and takes
	 * the map/route branch on tap.
	 */
	private int prevMode;
	/**
	 * Stays 0 unless the platform dimension is found on API N and later; it is added to one
	 * viewport dimension in full-screen mode.
	 */
	private int navigationBarHeight = 0;
	private int viewPortHeight = 0;
	private int viewPortWidth;
	@Override
	protected void onDestroy() {
		LogUtil.logLife("Call");

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onDestroy();
	}

	/**
	 * Passed to FindRoute; it stores the routing failure and progress dialogs in the dialog field
	 * so they are retained and reshown after rotation like local dialogs.
	 */
	EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback() {
		@Override
		public boolean onFinish(EnNavCore2Activity navCore2Activity) {

			return true;
		}

		@Override
		public void onCreateRoutingFailedDialog(Dialog dialog) {
			RecentListActivity.this.dialog = dialog;
		}

		@Override
		public void onCreateProgressDialog(Dialog dialog) {
			RecentListActivity.this.dialog = dialog;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.logLife("Call");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recent_activity_mainlist);
		setTitleBarText(R.string.RECENTLIST);


		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		prevMode = getIntent().getIntExtra("prevMode", 0);

		layout_recentlist = (LinearLayout) findViewById(R.id.layout_recentlist);

		list = (SwipeMenuListView) findViewById(R.id.list);
		list.setDivider(null);
		resetButton = findViewById(R.id.resetButton);
		sortButton = findViewById(R.id.sortButton);
		resetText = (TextView)findViewById(R.id.resetText);
		resetimage = (ImageView)findViewById(R.id.resetimage);
		sortText = (TextView)findViewById(R.id.sortText);
		sortImage = (ImageView)findViewById(R.id.sortImage);

		// Navi Global Instance Get
		recentListFileMgr = GetRecentListFileMgr();
		if (recentListFileMgr == null) {
			LogUtil.logException("recentListFileMgr == null");
		}

		if (recentListFileMgr != null && recentListFileMgr.recentDestList == null) {
			LogUtil.logException("recentListFileMgr.recentDestList == null");
		}

		if (recentListFileMgr != null && recentListFileMgr.recentDestList != null) {
			// A new ArrayList, so sorting and removals here change the order and size of this list
			// only, not the manager's list.
			recentDestList = new ArrayList<>(recentListFileMgr.recentDestList);
		} else {
			recentDestList = new ArrayList<>();
		}

		adapter = new RecentListAdapter(this, recentDestList,list);
		list.setAdapter(adapter);

		if (recentListFileMgr != null && recentListFileMgr.recentDestList != null) {
			// Only started when the manager and its list exist, because doInBackground reads
			// recentDestList and recentSearchList from it.
			new getRecentList().execute(null, null, null);
		}


		ListBackgroundFill listBackground = (ListBackgroundFill)findViewById(R.id.list_background);

		listBackground.makeBackground(list, ListBackgroundFill.LISTVIEW_FILL_WHITE, R.dimen.list_3line_height);

		// Disables reset and sort while the list is empty.
		setBottomButtons();

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());

				deleteItem.setBackground(R.drawable.bt_list_delete);
				// set item width

				int itemWidth = (int) getResources().getDimension(R.dimen.list_3line_photo_size);

				deleteItem.setWidth(itemWidth);

				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		list.setMenuCreator(creator);
		
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int mListPosition, SwipeMenu menu, int index) {
				// The menu creator adds a single item, so index 0 is the delete action.
				if (index == 0) {
					mDialog = null;
					mDialog = new CustomDialog(RecentListActivity.this, 2);

					mDialog.setTitle(R.string.DELETE);
					mDialog.setMessage(R.string.SAVEDROUTEDELETE);

					mDialog.setPositiveButton(R.string.YES, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();

							// The entry is read for its database ID before it is removed from the
							// list; reversing these lines would delete the wrong row or go out of
							// range at the last position.
							RecentListDBManager.getRecentListDBManager(RecentListActivity.this).removeSpot(recentDestList.get(mListPosition).ID);
							recentDestList.remove(mListPosition);
							adapter.notifyDataSetChanged();
							setBottomButtons();
						}
					});

					mDialog.setNegativeButton(R.string.NO, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});

					// Cleared so that back() finishes the screen instead of trying to close a
					// swipe menu hidden behind the dialog.
					SwipeMenuListView.isSwipeOpen = false;
					dialog = mDialog;
					dialog.show();
				}

				return false;
			}
		});
		
		// set SwipeListener
		list.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;

				if (recentDestList.get(position) != null) {
					RecentInfo item = recentDestList.get(position);

					// Modes 62, 121, 170, 101 and 102 each start their own caller with the point's
					// coordinates, address and name, then finish; 170, 101 and 102 also pass
					// prevMode on.
					if (prevMode == 62) {
						intent = new Intent(RecentListActivity.this, NewFavoriteActivity.class);
						putIntentData(intent, item);

						startActivity(intent);
						finish();
					} else if (prevMode == 121) {
						intent = new Intent(RecentListActivity.this, ItineraryMainActivity.class);
						putIntentData(intent, item);

						startActivity(intent);
						finish();
					} else if (prevMode == 170) {
						intent = new Intent(RecentListActivity.this, EnNavCore2Activity.class);
						intent.putExtra("prevMode", 170);
						putIntentData(intent, item);

						startActivity(intent);
						finish();
					} else if (prevMode == 101) {
						intent = new Intent(RecentListActivity.this, CreateRouteActivity.class);
						intent.putExtra("prevMode", 101);
						putIntentData(intent, item);
						startActivity(intent);
						finish();
					} else if (prevMode == 102) {
						intent = new Intent(RecentListActivity.this, DetourActivity.class);
						intent.putExtra("prevMode", 102);
						putIntentData(intent, item);

						startActivity(intent);
						finish();
					} else {
						// Any other prevMode depends on the VIEWAFTERSEARCHING setting: true shows
						// the point on the map screen, false routes to it directly.
						boolean viewAfterSearching = GetConfig().VIEWAFTERSEARCHING;

						if (viewAfterSearching) {
							EnNavCore2Activity enNavCore2Activity = GlobalVariable.getInstance(RecentListActivity.this).navCoreActivity;

							// Prepares the shared map activity's mode and layout before it is
							// brought forward with the point's extras.
							enNavCore2Activity.m_nPrevMapMode = 70;
							EnNavCore2Activity.isLockCheck = true;
							enNavCore2Activity.changeLayout(4);

							intent = new Intent(RecentListActivity.this, EnNavCore2Activity.class);
							// REORDER_TO_FRONT brings an existing map activity instance in this
							// task to the front instead of creating a second one.
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							intent.putExtra("lx", item.mPointInfo.m_x);
							intent.putExtra("ly", item.mPointInfo.m_y);
							intent.putExtra("address", item.mPointInfo.GetAddressInfo());
							intent.putExtra("name", item.mPointInfo.GetName());
							intent.putExtra("fromgooglesearch", false);

							RecentListActivity.this.startActivity(intent);
							RecentListActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

						} else {

							PathIndex pi = GetPathIndex();
							int x = item.mPointInfo.m_x;
							int y = item.mPointInfo.m_y;
							// A destination that is too near the current route is refused: the
							// dialog variant depends on whether via points exist, it is kept in
							// dialog for retention, and the tap returns without routing.
							if (EnNavCore2Activity.isTooNearPoint(new ENPOINT(x, y), pi)) {
								dialog = null;
								if (pi.GetViaPointCount() > 0)
									dialog = EnNavCore2Activity.getTooNearPointDialog(RecentListActivity.this, 1);
								else
									dialog = EnNavCore2Activity.getTooNearPointDialog(RecentListActivity.this, 0);
								dialog.show();
								return;
							}

							// When the navlink state equals 30, the destination is sent through
							// the shared navlink buffer instead of being routed locally.
							boolean isNClink = EnNavCore2Activity.getNavLinkConnected() == 30 ? true: false;

							if (isNClink) {
								LogUtil.logMessageProc("[NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTE_SET_REQUEST] Dest Point = " + item.mPointInfo.toString());
								// The buffer lock is held across start, write and finish, and is
								// released even when start2WriteNavLinkBuffer returns nonzero and
								// the write is skipped.
								EnNavCore2Activity.lockNavLinkBuffer();

								int nSize = EnNavCore2Activity.sizeof(11);
								int nRes = EnNavCore2Activity.start2WriteNavLinkBuffer(nSize, 20992);
								if (nRes == 0) {
									ENPOINT enPoint = new ENPOINT(item.mPointInfo.m_x, item.mPointInfo.m_y);
									byte[] body = StringUtil.ENPOINT2Byte(enPoint);
									EnNavCore2Activity.write2NavLinkBuffer(body, nSize);
									EnNavCore2Activity.finish2WriteNavLinkBuffer();
								}
								EnNavCore2Activity.unlockNavLinkBuffer();
							} else {
								// Local routing sets the destination on the path index, then asks
								// the map activity to find a route using the callback that
								// captures its dialogs.
								pi = GetPathIndex();
								pi.SetDestination(item.mPointInfo);
								EnNavCore2Activity core2Activity = GlobalVariable.getInstance(RecentListActivity.this).navCoreActivity;
								core2Activity.FindRoute(RecentListActivity.this, null, routingNotOnMainMap);
							}
						}
					}
				}
			}
		});


		// Restores the sort label and its matching icon; the label names the order the next sort
		// press will apply.
		if (savedInstanceState != null) {
			String sortName = savedInstanceState.getString("sortText");

			sortText.setText(sortName);
			if (sortName.equalsIgnoreCase(getString(R.string.ALPHABET))) {
				sortImage.setImageResource(R.drawable.bottom_bt_sort_name);
			} else {
				sortImage.setImageResource(R.drawable.bottom_bt_sort_time);
			}

			setBottomButtons();

			adapter.setItemList(recentDestList);
			adapter.notifyDataSetChanged();
		}

		// Picks up the dialog returned by onRetainNonConfigurationInstance of the previous
		// instance, rebinds it to this activity and shows it again.
		dialog = (Dialog) this.getLastNonConfigurationInstance();
		if (dialog != null) {
			dialog.setOwnerActivity(this);
			dialog.show();
		}

		// Runs on every create, applying date order and setting the label to ALPHABET so that the
		// next press sorts by name.
		sort(false);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);


		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

			View decorView = getWindow().getDecorView();
			Resources resources = getResources();
			// getIdentifier returns 0 when the platform dimension is not found, and the bar height
			// then stays 0.
			int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if (id > 0) {
				navigationBarHeight = resources.getDimensionPixelSize(id);
			}
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {

					// Note that system bars will only be "visible" if none of the
					// LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
					viewPortWidth = StringUtil.getDisPlayWidth(RecentListActivity.this);
					viewPortHeight = StringUtil.getDisPlayHeight(RecentListActivity.this);

					// With the navigation bar hidden, its height is added to the width in
					// landscape or the height in portrait; for example a 1280 px landscape width
					// with a 96 px bar becomes 1376 px.
					if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
						navcore.fullScreenMode = false;
						changeOrientation();

					} else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
						navcore.fullScreenMode = true;

						if (!OrientationControl.isPortrait(RecentListActivity.this))
							viewPortWidth += navigationBarHeight;
						else
							viewPortHeight += navigationBarHeight;
						changeOrientation(viewPortWidth);
					}

					// The list layout's width is set to the computed viewport width after each
					// visibility change.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_recentlist.getLayoutParams());
					params.width = viewPortWidth;
					layout_recentlist.setLayoutParams(params);
				}


			});
			// Applies the same full-screen rule once at startup, based on the map activity's
			// current fullScreenMode.
			if (navcore.fullScreenMode) {
				if (!OrientationControl.isPortrait(this))
					viewPortWidth += navigationBarHeight;
				else
					viewPortHeight += navigationBarHeight;
				changeOrientation(viewPortWidth);
			} else {
				changeOrientation();
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_recentlist.getLayoutParams());
			params.width = viewPortWidth;
			layout_recentlist.setLayoutParams(params);
		}
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP makes an existing target activity in the task drop the activities
	 * above it and receive onNewIntent instead of a new instance; the same intent is returned.
	 */
	private Intent putIntentData(Intent intent, RecentInfo recentInfo) {
		intent.putExtra("lx", recentInfo.mPointInfo.m_x);
		intent.putExtra("ly", recentInfo.mPointInfo.m_y);
		intent.putExtra("address", recentInfo.mPointInfo.GetAddressInfo());
		intent.putExtra("name", recentInfo.mPointInfo.GetName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		return intent;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the sort label text, which onCreate uses to restore the label and icon.
		outState.putString("sortText", sortText.getText().toString());
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// A showing dialog is dismissed and returned so the next instance can reshow it; otherwise
		// nothing is retained.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			return dialog;
		}

		return null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Plays the reverse slide animation when this activity is brought back by a new intent.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void setBottomButtonsEnable(boolean enable) {
		resetButton.setEnabled(enable);
		sortButton.setEnabled(enable);
	}

	private void setBottomButtons() {
		// The reset and sort buttons are enabled only while the list has entries.
		setBottomButtonsEnable(!recentDestList.isEmpty());
	}

	/**
	 * Asks for confirmation in a dialog that cannot be cancelled by back or an outside touch; YES
	 * clears the database, the private file named below and the local list together.
	 */
	public void btnReset(View v) {
		mDialog = null;
		mDialog = new CustomDialog(this, 2);
		
		mDialog.setTitle(R.string.RESET);
		mDialog.setMessage(R.string.AREYOUSUREDELETERECENT);
		mDialog.setCancelable(false);
		
		mDialog.setPositiveButton(getString(R.string.YES), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				RecentListDBManager.getRecentListDBManager(RecentListActivity.this).deleteAll();
				deleteFile("axxera_recentdest2.dat");
				recentDestList.clear();

				adapter.notifyDataSetChanged();

				setBottomButtons();
			}
		});

		mDialog.setNegativeButton(getString(R.string.NO), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});

		SwipeMenuListView.isSwipeOpen = false;
		dialog = mDialog;
		dialog.show();

	}

	/**
	 * true sorts by name and changes the label to date; false sorts by date and changes the label
	 * to ALPHABET, so the label always names the other order.
	 */
	public void sort(boolean isSort) {
		 if (isSort) {
			// 이름순 정렬
			sortText.setText(R.string.SORTBYDATE);
			sortImage.setImageResource(R.drawable.bottom_bt_sort_time);
			
			Collections.sort(recentDestList, new Comparator<RecentInfo>() {
				@Override
				public int compare(RecentInfo lhs, RecentInfo rhs) {
					// Compares names with String.compareTo, which is case-sensitive, so uppercase
					// names sort before lowercase ones.
					return lhs.mPointInfo.GetName().compareTo(rhs.mPointInfo.GetName());
				}
			});
		} else {
			// 날짜순 정렬
			 try{
				 Collections.sort(recentDestList, new Comparator<RecentInfo>() {
					 @Override
					 public int compare(RecentInfo lhs, RecentInfo rhs) {
						 String date1, date2;
						 // Each side uses its own saveDate, or its formatted mDate when saveDate
						 // is null.
						 String save1 = lhs.saveDate;
						 String save2 = rhs.saveDate;
						 // The pattern matches the one used in the migration task, so a formatted
						 // mDate and a stored saveDate string compare the same way.
						 SimpleDateFormat format1 = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
						 date1 = save1 != null ? save1 : format1.format(lhs.mDate);
						 date2 = save2 != null ? save2 : format1.format(rhs.mDate);
						 return StringUtil.compareDateString(date1, date2, true, '-', ':');
					 }
				 });
				 // These run only after the sort succeeds; if the comparison throws
				 // NumberFormatException, the label and icon stay as they were, and the adapter is
				 // still notified.
				 sortText.setText(R.string.ALPHABET);
				 sortImage.setImageResource(R.drawable.bottom_bt_sort_name);
			 }catch (NumberFormatException e) {
				 e.printStackTrace();
			 }
		}
		adapter.notifyDataSetChanged();
	}
	
	
	public void btnSort(View v) {
		// A label of ALPHABET means name order comes next, so each press switches between the two
		// orders.
		sort(sortText.getText().toString().equals(getString(R.string.ALPHABET)));
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key down event goes to back(), the same path as the title's left button.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
    		
    		back();

    		return false;
        }
		return super.onKeyDown(keyCode, event);
	}
	
	
	public void titleLeftButtonClicked() {
		back();
	}
	
	
	public void titleRightButtonClicked() {

		// slideMenuOut of 0 passes the click to the map activity; above 1 the slider is closed
		// first, then after 400 ms the map activity is brought back to the top of the task and
		// this screen finishes.
		if(slideMenuOut == 0)
		{
			GlobalVariable.getInstance(RecentListActivity.this).navCoreActivity.titleRightButtonClicked();
			return;
		}

		if(slideMenuOut > 1)
			GlobalVariable.getInstance(RecentListActivity.this).navCoreActivity.outsideSlider(null);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(RecentListActivity.this, EnNavCore2Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}, 400);
	}


	public void back() {
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(RecentListActivity.this).navCoreActivity;

		// Clears the lock flag that the view-after-search tap branch sets.
		EnNavCore2Activity.isLockCheck = false;

		// A first back press only closes an open swipe menu; the screen finishes on a later press.
		if (SwipeMenuListView.isSwipeOpen) {
			list.closeSwipeMenu();
		} else {
			if(slideMenuOut == 0) //슬라이드메뉴가 open되지 않았을때
			{
				if(EnNavCore2Activity.m_nCurrentMapMode == 0)
				{
					// The delayed runnable only calls into the map activity, so it still runs
					// after this activity finishes below, reopening the left slide menu on map
					// mode 0.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							navcore.btnSlideOn(EnNavCore2Activity.btnSlideLeft);

						}
					}, 400);
				}
			}
			else
			{
				if(EnNavCore2Activity.m_nCurrentMapMode == 3)
				{
					// In map mode 3 with a navlink connection in dual mode and phone lock on, the
					// lock is released before leaving.
					if(EnNavCore2Activity.isNavLinkConnected() != 0) {
						if(EnNavCore2Activity.isDualMode && EnNavCore2Activity.isPhoneLockMode)
						{
							EnNavCore2Activity.sendDualModeLock(false);
						}
					}
				}
			}

			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	/**
	 * Runs once per create off the main thread: if the database file is absent, each recent
	 * destination and then each recent search is stamped with a save date and inserted into the
	 * database, and the old destination and search files are then deleted if present.
	 */
	private class getRecentList extends AsyncTask<Void, Void, Void> {

		@Override
        protected Void doInBackground(Void... arg0) {
			String psPath = "";
			String interPoi = DeviceMemoryManager.loadMemoryPath(RecentListActivity.this) + "/user/recentlist/recentlist.db";

			if (!EnNavCore2Activity.isExistsDataPath(interPoi)) {

				List<RecentInfo> recentInfoList = new ArrayList<>();
				// Move the file-based recent lists into the database
				recentInfoList = new ArrayList<>(recentListFileMgr.recentDestList);
				for (int i =0; i <recentInfoList.size(); i++) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// Sets saveDate from mDate in the pattern the date comparator expects, so
					// migrated rows sort alongside newly saved ones.
					String date = sdf.format(recentInfoList.get(i).mDate);
					recentInfoList.get(i).setSaveDateString(date);
					RecentListDBManager.getRecentListDBManager(RecentListActivity.this).insertNewData(recentInfoList.get(i));
				}

				recentInfoList.clear();
				recentInfoList = new ArrayList<>(recentListFileMgr.recentSearchList);
				for (int i =0; i <recentInfoList.size(); i++) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String date = sdf.format(recentInfoList.get(i).mDate);
					recentInfoList.get(i).setSaveDateString(date);
					RecentListDBManager.getRecentListDBManager(RecentListActivity.this).insertNewData(recentInfoList.get(i));
				}

				psPath = getFilesDir() + "/recentdest2.dat";

				final File fileRecentDestFile2 = new File(psPath);
				// Each old file is deleted only if it exists, after both lists have been inserted.
				if (EnNavCore2Activity.isExistsDataPath(psPath)) {
					fileRecentDestFile2.delete();
				}

				String searchPath = getFilesDir() + "/recentsearch2.dat";
				final File fileRecentSearchFile2 = new File(searchPath);
				if (EnNavCore2Activity.isExistsDataPath(searchPath)) {
					fileRecentSearchFile2.delete();
				}
			}


			return null;
		}

	}

}
