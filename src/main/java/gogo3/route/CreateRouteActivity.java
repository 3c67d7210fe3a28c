/*
 * Screen for building an ordered list of route points, saving it as a named itinerary and handing
 * it to the navigation core for routing. Four flags decide which of two sliding panels is opening
 * or closing: the add menu rises from the bottom and the save panel drops from the top. The shared
 * animation callbacks read those flags to show or hide each panel. Points picked on the address,
 * POI or map screens come back through onNewIntent, and row edits come back through
 * onActivityResult. The list, the flags and any open dialog are carried across recreation.
 */
package gogo3.route;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.util.CustomDialog;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.address.EditCityActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.itinerary.AbstractItineraryActivity;
import gogo3.itinerary.EditOptionActivity;
import gogo3.itinerary.ItineraryAdapter;
import gogo3.itinerary.ItineraryDBManager;
import gogo3.itinerary.ItineraryItem;
import gogo3.itinerary.ItineraryMgr;
import gogo3.itinerary.ItineraryObj;
import gogo3.poi.POIMainActivity;
import gogo3.view.BackEditText;
import gogo3.view.ListBackgroundFill;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity is its own animation listener, so all four panel animations report to the same
 * onAnimationStart and onAnimationEnd, which tell them apart only by the flags.
 */
public class CreateRouteActivity extends AbstractItineraryActivity implements
		Animation.AnimationListener {

	/**
	 * Obtained in onCreate, so ShowKB and HideKB must not run before it.
	 */
	private InputMethodManager mgr;
	/**
	 * isAddClicked and isSaveClicked mark the panel that is opening or open; the button handlers
	 * set at most one of them, and btnAdd, btnSave and btnDone do nothing while either is true.
	 */
	private boolean isAddClicked;
	private boolean isSaveClicked;
	/**
	 * isAddOutside and isSaveOutside mark a panel that is closing; onAnimationStart hides that
	 * panel and its overlay as soon as the slide-out begins.
	 */
	private boolean isAddOutside;
	private boolean isSaveOutside;
	/**
	 * All four are set to 400 ms in onCreate; the "In" ones open a panel and the "Out" ones close
	 * it.
	 */
	private Animation addIn;
	private Animation addOut;
	private Animation saveIn;
	private Animation saveOut;
	/**
	 * These overlays are made visible with their panel and set to GONE when it closes.
	 */
	private View addOutside;
	private View saveOutside;

	private View addTab;
	private View saveTab;
	
	private Button btn_save;

	/**
	 * These are the three bottom buttons; setAddButtonEnable and onResume decide their enabled
	 * state.
	 */
	private View btAdd;
	private View btSave;
	private View btDone;
	
	private ListView list;
	/**
	 * These are the route points in order; btnDone treats the first as departure, the last as
	 * destination and the rest as via points. The adapter shows this list, so it must be told
	 * whenever the field is replaced.
	 */
	private ArrayList<ItineraryItem> itemList;
	private ItineraryAdapter adapter;
	private BackEditText editText;
	private ImageView underbar;
	/**
	 * This is set just before another screen is opened to pick a point; onNewIntent reads a
	 * returned point only while it is true.
	 */
	private boolean isSearchClicked = false;
	public RelativeLayout option_editadd_first;
	public ImageView input_del;
	private CustomDialog mCustomDialog;
	/**
	 * This holds the dialog currently shown, including routing dialogs, so
	 * onRetainNonConfigurationInstance can pass it to the recreated activity.
	 */
	private Dialog dialog;

	/**
	 * This value is in pixels. It stays 0 unless the SDK is 24 or higher and the system navigation
	 * bar dimension exists.
	 */
	private int navigationBarHeight = 0;
	private LinearLayout layout_route_create;
	/**
	 * This is the width applied to layout_route_create. It is widened by navigationBarHeight in
	 * landscape full-screen mode.
	 */
	private int viewPortWidth;
	private int viewPortHeight = 0;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("itemList", itemList);
		outState.putBoolean("isAddClicked", isAddClicked);
		outState.putBoolean("isSaveClicked", isSaveClicked);
		outState.putBoolean("isAddOutside", isAddOutside);
		outState.putBoolean("isSaveOutside", isSaveOutside);
		outState.putBoolean("isSearchClicked", isSearchClicked);
	}

	@Override
	protected void onDestroy() {
		// Removes the keep-screen-on flag that onCreate adds.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			return dialog;
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_activity_create);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setTitleBarText(R.string.CREATEROUTE);
		layout_route_create=(LinearLayout)findViewById(R.id.layout_route_create);

		// The adapter is built on this empty list; it is replaced further down from the saved
		// state or the current path index.
		itemList = new ArrayList<ItineraryItem>();
		editText = (BackEditText) findViewById(R.id.createRouteEdit);
		underbar = (ImageView) findViewById(R.id.createRoute_underbar);
		// 텍스트검색창 삭제버튼(취소버튼 형식)
		input_del=(ImageView)findViewById(R.id.input_del);
		input_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Clearing the text also fires the watcher, which hides the delete icon as well.
			editText.setText("");
			input_del.setVisibility(View.INVISIBLE);
		}
		});
		// TextWatcher
		editText.addTextChangedListener(watcher);

		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Hides the keyboard whenever the field loses focus.
				if (!hasFocus)
					editText.clearFocusAndHideKB();
			}
		});
		
		list = (ListView) findViewById(R.id.createRouteList);
		adapter = new ItineraryAdapter(CreateRouteActivity.this, itemList);
		list.setAdapter(adapter);
		list.setDivider(null);

		((ListBackgroundFill)findViewById(R.id.list_background)).makeBackground(list, ListBackgroundFill.LISTVIEW_FILL_WHITE, R.dimen.list_2line_height);

		addTab = findViewById(R.id.addMenu);
		saveTab = findViewById(R.id.saveTab);

		addOutside = findViewById(R.id.addOutside);
		saveOutside = findViewById(R.id.saveOutside);

		option_editadd_first=(RelativeLayout)findViewById(R.id.option_editadd_first);
		
		btAdd = findViewById(R.id.btn_left);
		btSave = findViewById(R.id.btn_center);
		btDone = findViewById(R.id.btn_right);

		addIn = AnimationUtils.loadAnimation(this, R.anim.bottom_moveup);
		addOut = AnimationUtils.loadAnimation(this, R.anim.bottom_movedown);
		saveIn = AnimationUtils.loadAnimation(this, R.anim.top_movedown);
		saveOut = AnimationUtils.loadAnimation(this, R.anim.top_moveup);

		addIn.setAnimationListener(this);
		addOut.setAnimationListener(this);
		saveIn.setAnimationListener(this);
		saveOut.setAnimationListener(this);
		
		addIn.setDuration(400);
		addOut.setDuration(400);
		saveIn.setDuration(400);
		saveOut.setDuration(400);

		mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// When a route already exists, the title changes to edit mode; getRouteItem later preloads
		// that route's points.
		if (EnNavCore2Activity.IsRouteExist() != 0) {
			setTitleBarText(R.string.EDITROUTE);
		}

		// The back key is handled here only while the save panel is open, closing it the same way
		// saveOutside does; otherwise the edit field ignores it.
		editText.setOnBackPressed(new BackEditText.OnBackPressedListener() {

			@Override
			public void onBackPressed() {
				if (isSaveClicked) {
					isAddClicked = false;
					isAddOutside = false;
					isSaveClicked = false;
					isSaveOutside = true;
					saveTab.startAnimation(saveOut);
					HideKB();
				}
			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

				// Saving through the keyboard action builds an itinerary from the current points,
				// named by the trimmed text or by the UNKNOWN string when blank, and stamped with
				// the current time as year-month-day hour:minute:second.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");

				String name = editText.getText().toString().trim();
				if (name == null || name.length() == 0) {
					name = getResources().getString(R.string.UNKNOWN);
				}

				String savedTime = formatter.format(Calendar.getInstance()
						.getTime());

				final ItineraryObj obj = new ItineraryObj(itemList, name,
						savedTime);

				ItineraryDBManager itineraryDBManager = ItineraryDBManager.getItineraryDBManager(CreateRouteActivity.this);

				// A positive count from checksAlreadySavedPoint only shows a notice with an OK
				// button; otherwise saveDialog asks for confirmation before anything is stored.
				int counter = itineraryDBManager.checksAlreadySavedPoint(obj.name, itemList);
				if (counter>0) {
					mCustomDialog=null;
					mCustomDialog = new CustomDialog(CreateRouteActivity.this, 1);
					mCustomDialog.setTitle(R.string.NOTICE);
					mCustomDialog.setMessage(getString(R.string.ALREADYSAVED));
					mCustomDialog.setCancelable(false);
					mCustomDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mCustomDialog.cancel();
						}
					});
					dialog = mCustomDialog;
					dialog.show();
				} else {
					saveDialog(obj);
				}
				// Returning false leaves the editor action unconsumed, so the field's default
				// handling still runs.
				return false;
			}

		});

		// 경로 편집 - 저장 버튼
		btn_save=(Button)findViewById(R.id.btn_saveEdit);
		// The save button repeats the keyboard action's steps: name fallback, timestamp, duplicate
		// check, then confirmation.
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");

				String name = editText.getText().toString().trim();
				if (name == null || name.length() == 0) {
					name = getResources().getString(R.string.UNKNOWN);
				}

				String savedTime = formatter.format(Calendar.getInstance()
						.getTime());

				final ItineraryObj obj = new ItineraryObj(itemList, name,
						savedTime);

				ItineraryDBManager itineraryDBManager = ItineraryDBManager.getItineraryDBManager(CreateRouteActivity.this);

				int counter = itineraryDBManager.checksAlreadySavedPoint(obj.name, itemList);
				if (counter>0) {
					mCustomDialog=null;
					mCustomDialog = new CustomDialog(CreateRouteActivity.this, 1);
					mCustomDialog.setTitle(R.string.NOTICE);
					mCustomDialog.setMessage(getString(R.string.ALREADYSAVED));
					mCustomDialog.setCancelable(false);
					mCustomDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mCustomDialog.cancel();
						}
					});
					dialog = mCustomDialog;
					dialog.show();
				} else {
					saveDialog(obj);
				}
			}
		});

		
		// Tapping a row opens the option screen with the list wrapped in an itinerary with no name
		// or time, plus the row index; its result comes back under request code 5.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(CreateRouteActivity.this,
						EditOptionActivity.class);
				intent.putExtra("object", new ItineraryObj(itemList, null, null));
				intent.putExtra("position", position);
				startActivityForResult(intent, 5);
			}
		});
		
		// This becomes true only when the activity is restored with the save panel open, so the
		// keyboard reappears with it.
		boolean showKeyboard = false;
		
		// On restore the open panel is made visible directly, because no animation runs to trigger
		// onAnimationEnd.
		if (savedInstanceState != null) {

			itemList = (ArrayList<ItineraryItem>) savedInstanceState
					.getSerializable("itemList");
			isAddClicked = savedInstanceState.getBoolean("isAddClicked");
			isSaveClicked = savedInstanceState.getBoolean("isSaveClicked");
			isAddOutside = savedInstanceState.getBoolean("isAddOutside");
			isSaveOutside = savedInstanceState.getBoolean("isSaveOutside");
			isSearchClicked = savedInstanceState
					.getBoolean("isSearchClicked");

			if (isAddClicked) {
				addTab.setVisibility(View.VISIBLE);
				addOutside.setVisibility(View.VISIBLE);
			} else if (isSaveClicked) {
				saveTab.setVisibility(View.VISIBLE);
				saveOutside.setVisibility(View.VISIBLE);
				showKeyboard = true;
			}
		} else {
			// On a fresh start, the list is filled from the navigation core's current path index.
			itemList = getRouteItem();
		}
		
		// Posted so it runs after the field is attached to a window; both keyboard calls need its
		// window token.
		editText.post(new KeyboardViewer(showKeyboard));

		// Required because itemList was replaced after the adapter was created with the first
		// list.
		adapter.setItemList(itemList);
		adapter.notifyDataSetChanged();

		setAddButtonEnable();

		// Reattaches and shows a dialog retained from the previous instance so it belongs to this
		// activity.
		final Dialog newDialog = (Dialog) getLastNonConfigurationInstance();
		dialog = newDialog;

		if (dialog != null) {
			dialog.setOwnerActivity(this);
			dialog.show();
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		viewPortWidth = StringUtil.getDisPlayWidth(CreateRouteActivity.this);
		viewPortHeight = StringUtil.getDisPlayHeight(CreateRouteActivity.this);
		final EnNavCore2Activity navcore=GlobalVariable.getInstance(this).navCoreActivity;

		// Only on SDK 24 and above does the layout width follow the navigation bar's visibility.
		if (Build.VERSION.SDK_INT >= 24) {
			//Android N
			View decorView = getWindow().getDecorView();
			Resources resources = getResources();
			// A resource id of 0 means the dimension does not exist, and the height stays 0.
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				navigationBarHeight = resources.getDimensionPixelSize(resourceId);
			}

			// On each change the display size is read again. When the navigation bar is hidden,
			// its height is added to the width in landscape or to the height in portrait. For
			// example, a 1920 px width with a 126 px bar becomes 2046.
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					viewPortWidth = StringUtil.getDisPlayWidth(CreateRouteActivity.this);
					viewPortHeight = StringUtil.getDisPlayHeight(CreateRouteActivity.this);

					if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
						navcore.fullScreenMode = false;
						changeOrientation();
					}else if(visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
						navcore.fullScreenMode = true;
						if(!OrientationControl.isPortrait(CreateRouteActivity.this)) {
							viewPortWidth = viewPortWidth + navigationBarHeight;
						}else{
							viewPortHeight = viewPortHeight + navigationBarHeight;
						}
						changeOrientation(viewPortWidth);
					}

					// Copies the current parameters so that only the width changes.
					LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(layout_route_create.getLayoutParams());
					lParam.width = viewPortWidth;
					layout_route_create.setLayoutParams(lParam);
				}
			});

			// Applies the same adjustment once at startup, following the navigation core's current
			// full-screen state.
			if(navcore.fullScreenMode) {
				if(!OrientationControl.isPortrait(CreateRouteActivity.this)) {
					viewPortWidth = viewPortWidth + navigationBarHeight;
				}else{
					viewPortHeight = viewPortHeight + navigationBarHeight;
				}
				changeOrientation(viewPortWidth);
			}else {
				changeOrientation();
			}

			LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(layout_route_create.getLayoutParams());
			lParam.width = viewPortWidth;
			layout_route_create.setLayoutParams(lParam);
		}
	}



	/**
	 * YES stores the itinerary in ItineraryMgr and the database, closes the save panel, and
	 * rechecks the save button because the stored count has grown. NO only closes the dialog,
	 * leaving the panel open.
	 */
	protected void saveDialog(final ItineraryObj obj) {
		String message = getString(R.string.FAVORITE_SAVEQUESTION);
		
		mCustomDialog = null;
		mCustomDialog = new CustomDialog(this, 2);
		mCustomDialog.setTitle(R.string.NOTICE);
		mCustomDialog.setMessage(message);
		mCustomDialog.setCancelable(false);
		mCustomDialog.setPositiveButton(getString(R.string.YES), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
				ItineraryMgr.getInstance(CreateRouteActivity.this).addItem(obj);
				ItineraryDBManager.getItineraryDBManager(CreateRouteActivity.this).insertNewData(obj);
				isAddClicked = false;
				isAddOutside = false;
				isSaveClicked = false;
				isSaveOutside = true;
				saveTab.startAnimation(saveOut);
				setAddButtonEnable();
			}
		});
		mCustomDialog.setNegativeButton(getString(R.string.NO), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.cancel();
			}
		});
		dialog = mCustomDialog;
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// A result code of 0 (RESULT_CANCELED) leaves the list unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		if (resultCode == 0) {
			return;
		}

		switch (requestCode) {
			case 5:
				// A missing position reads as 0. Every case checks its bounds, so an out-of-range
				// index changes nothing.
				int position = data.getIntExtra("position", 0);
				switch (resultCode) {
					case 10: // delete
						if (position > -1 && position < itemList.size()) {
							itemList.remove(position);
						}
						break;
					case 11: // move up
						// Moving up needs position above 0. For [A,B,C] at position 2, C is
						// removed and put back at index 1, giving [A,C,B].
						if (position > 0 && position < itemList.size()) {
							ItineraryItem item = itemList.get(position);
							itemList.remove(position);
							itemList.add(position - 1, item);
						}
						break;
					case 12: // move down
						// Moving down needs position below size minus 1. For [A,B,C] at position 0
						// the result is [B,A,C].
						if (position > -1 && position < itemList.size() - 1) {
							ItineraryItem item = itemList.get(position);
							itemList.remove(position);
							itemList.add(position + 1, item);
						}
						break;
					case 13: // move to last
						// After the remove, adding at size() appends. For [A,B,C] at position 0
						// the result is [B,C,A]; the last item stays where it is.
						if (position > -1 && position < itemList.size()
								&& itemList.size() > 1) {
							ItineraryItem item = itemList.get(position);
							itemList.remove(position);
							itemList.add(itemList.size(), item);
						}
						break;
				}
				// Refreshes the list for every result under code 5, even when no case matched.
				adapter.notifyDataSetChanged();
				break;
		}
	}

	private void setSaveTabEnable(boolean enable) {
		btSave.setEnabled(enable);
	}

	private void setDoneTabEnable(boolean enable) {
		btDone.setEnabled(enable);
	}

	private void setAddTabEnable(boolean enable) {
		btAdd.setEnabled(enable);
	}

	/**
	 * Disables the save button once the stored itinerary count reaches ITINERARY_MAX_COUNT, and
	 * enables it otherwise.
	 */
	private void setAddButtonEnable() {
		if (ItineraryMgr.getInstance(CreateRouteActivity.this)
				.getItinerarySize() >= ItineraryMgr.ITINERARY_MAX_COUNT) {
			setSaveTabEnable(false);
		} else {
			setSaveTabEnable(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Done needs at least one point, and Add is disabled when the list holds exactly 7.
		// Running this on resume picks up points added in onNewIntent and edits made in
		// onActivityResult.
		if (itemList.isEmpty()) {
			setDoneTabEnable(false);
		}else{
			setDoneTabEnable(true);
		}
		
		if (itemList.size() == 7) {
			setAddTabEnable(false);
		}else{
			setAddTabEnable(true);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

		if (isSearchClicked) {
			ENPOINT lx_ly = new ENPOINT(intent.getIntExtra("lx", 0),
					intent.getIntExtra("ly", 0));
			if (lx_ly.x != 0 && lx_ly.y != 0) {
				AddressInfo address = (AddressInfo) intent
						.getSerializableExtra("address");
				String name = intent.getStringExtra("name");

				isAddClicked = false;
				isAddOutside = false;
				isSaveClicked = false;
				isSaveOutside = false;
				addTab.setVisibility(View.INVISIBLE);
				addOutside.setVisibility(View.GONE);
				itemList.add(new ItineraryItem(lx_ly.x, lx_ly.y, name, address));
				adapter.notifyDataSetChanged();
			}
		
			isSearchClicked = false;
		}
	}

	/**
	 * Ignored while a panel is open or opening. The add panel becomes visible only in
	 * onAnimationEnd.
	 */
	public void btnAdd(View v) {

		if (isAddClicked || isSaveClicked) {
			return;
		}

		isAddClicked = true;
		isAddOutside = false;
		isSaveClicked = false;
		isSaveOutside = false;
		addTab.startAnimation(addIn);
	}

	/**
	 * onAnimationStart brings this panel to the front and focuses the field, and onAnimationEnd
	 * then shows the keyboard.
	 */
	public void btnSave(View v) {
		if (isAddClicked || isSaveClicked) {
			return;
		}

		isAddClicked = false;
		isAddOutside = false;
		isSaveClicked = true;
		isSaveOutside = false;
		saveTab.startAnimation(saveIn);
	}

	/**
	 * Points map onto the path index as follows. One point sets only a destination, with no
	 * departure. Two points set a departure and a destination. With more, the first is the
	 * departure, the last the destination and the middle ones via points in order; for example,
	 * [A,B,C,D] gives departure A, via B and C, and destination D.
	 */
	public void btnDone(View v) {
		if (isAddClicked || isSaveClicked) {
			return;
		}

		if (itemList.isEmpty()) {
			return;
		}

		PathIndex pi = new PathIndex(GlobalVariable.getInstance(this).navCoreActivity);
		switch (itemList.size()) {
			default: {
				for (int i = 0; i < itemList.size(); i++) {
					ItineraryItem item = itemList.get(i);
					ENPOINT temPoint = new ENPOINT(item.lx, item.ly);

					if (i == 0) {
						pi.SetDeparture(temPoint, item.lowerText,
								item.upperText, null);
					} else if (i == itemList.size() - 1) {
						pi.SetDestination(temPoint, item.lowerText,
								item.upperText, null);
					} else {
						pi.AddViaPoint(temPoint, item.lowerText, item.upperText,
								null);
					}
				}
				break;
			}
			case 1: {
				ItineraryItem item = itemList.get(0);
				ENPOINT temPoint = new ENPOINT(item.lx, item.ly);
				pi.SetDestination(temPoint, item.lowerText, item.upperText,
						null);
				break;
			}
			case 2: {
				ItineraryItem item = itemList.get(0);
				ENPOINT temPoint = new ENPOINT(item.lx, item.ly);
				pi.SetDeparture(temPoint, item.lowerText, item.upperText,
						null);
				item = itemList.get(1);
				temPoint = new ENPOINT(item.lx, item.ly);
				pi.SetDestination(temPoint, item.lowerText, item.upperText,
						null);
				break;
			}
		}

		// A check result of 1 or 2 shows the too-near dialog with index 0 or 1 and leaves the
		// current route in place. Any other value clears the route, stores the new path index
		// globally, and starts routing.
		final int invalidType = EnNavCore2Activity.checkInvalidPointInPathIndex(pi);
		if (invalidType == 1
				|| invalidType == 2) {
			dialog = EnNavCore2Activity.getTooNearPointDialog(this, invalidType-1);
			dialog.show();

		} else {
			EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;

			navcore.ClearRouteAll();

			GlobalVariable.getInstance(this).setPathIndex(pi);
			navcore.FindRoute(this, null, routingNotOnMainMap);
		}
	}

	/**
	 * prevMode 101 is passed to the address screen. The chosen point returns through onNewIntent,
	 * which reads it only because isSearchClicked is set here.
	 */
	public void btnAddress(View v) {
		isSearchClicked = true;
		Intent intent = new Intent(this, EditCityActivity.class);
		intent.putExtra("prevMode", 101);
		startActivity(intent);
	}

	public void btnPOI(View v) {
		isSearchClicked = true;
		Intent intent = new Intent(this, POIMainActivity.class);
		intent.putExtra("prevMode", 101);
		startActivity(intent);
	}

	/**
	 * Puts the navigation core into map mode 101 with layout 6, then brings the existing core
	 * activity to the front instead of starting a new one.
	 */
	public void btnPointOnMap(View v) {
		isSearchClicked = true;

		EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		navcore.m_nPrevMapMode =  101;
		navcore.changeLayout(6);
		Intent intent = new Intent(this, EnNavCore2Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * Closes the add panel. Setting isAddOutside makes onAnimationStart hide it as the slide-out
	 * starts.
	 */
	public void btnCancel(View v) {
		isAddClicked = false;
		isAddOutside = true;
		isSaveClicked = false;
		isSaveOutside = false;
		addTab.startAnimation(addOut);
	}

	public void addOutside(View v) {
		isAddClicked = false;
		isAddOutside = true;
		isSaveClicked = false;
		isSaveOutside = false;
		addTab.startAnimation(addOut);
	}

	/**
	 * Also hides the keyboard, which the save panel opened.
	 */
	public void saveOutside(View v) {
		isAddClicked = false;
		isAddOutside = false;
		isSaveClicked = false;
		isSaveOutside = true;
		saveTab.startAnimation(saveOut);
		HideKB();
	}

	/**
	 * The list is built in order: departure, via points by index, then destination. Each address
	 * goes through CopyAddrInfo into a new AddressInfo, and the result is empty when the path
	 * index holds no points.
	 */
	private ArrayList<ItineraryItem> getRouteItem() {
		ArrayList<ItineraryItem> result = new ArrayList<ItineraryItem>();
		PathIndex pi = GetPathIndex();
		if (pi.m_bSetStart) {
			AddressInfo startAddress = new AddressInfo();
			startAddress.CopyAddrInfo(pi.m_StartPoint.m_AddrInfo);
			result.add(new ItineraryItem(pi.GetDeparturePoint().x, pi
					.GetDeparturePoint().y, pi.GetDepartureName(), startAddress));
		}

		if (pi.GetViaPointCount() > 0) {
			for (int i = 0; i < pi.GetViaPointCount(); i++) {
				AddressInfo viaAddress = new AddressInfo();
				viaAddress.CopyAddrInfo(pi.m_vtViaPoint.get(i).m_AddrInfo);
				result.add(new ItineraryItem(pi.GetViaPoint(i).x, pi
						.GetViaPoint(i).y, pi.GetViaName(i), viaAddress));
			}
		}

		if (pi.m_bSetDest) {
			AddressInfo destAddress = new AddressInfo();
			destAddress.CopyAddrInfo(pi.m_DestPoint.m_AddrInfo);
			result.add(new ItineraryItem(pi.GetDestPoint().x,
					pi.GetDestPoint().y, pi.GetDestName(), destAddress));
		}

		return result;
	}

	/**
	 * toggleSoftInputFromWindow flips the keyboard's current state rather than forcing it on.
	 */
	public void ShowKB() {
		mgr.toggleSoftInputFromWindow(editText.getWindowToken(), 0, 0);
	}

	public void HideKB() {
		mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		if (isAddClicked) {
			addTab.setVisibility(View.VISIBLE);
			addOutside.setVisibility(View.VISIBLE);
			option_editadd_first.requestFocus();
		} else if (isSaveClicked) {
			saveTab.setVisibility(View.VISIBLE);
			saveOutside.setVisibility(View.VISIBLE);
			ShowKB();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// isSaveClicked is checked first, so an opening save panel is never mistaken for a closing
		// one.
		if (isSaveClicked) {
			saveTab.bringToFront();
			editText.requestFocus();
		} else if (isAddOutside) {
			addTab.setVisibility(View.INVISIBLE);
			addOutside.setVisibility(View.GONE);
		} else if (isSaveOutside) {
			saveTab.setVisibility(View.INVISIBLE);
			saveOutside.setVisibility(View.GONE);
		}
	}

	/**
	 * A back press first closes whichever panel is open and stops there. The screen finishes only
	 * when no panel is open, and before that it sends sendDualModeLock(false) if NavLink is
	 * connected while dual mode and phone lock are both on.
	 */
	public void back() {
		if (isAddClicked) {
			isAddClicked = false;
			isAddOutside = true;
			isSaveClicked = false;
			isSaveOutside = false;
			addTab.startAnimation(addOut);
			return;
		} else if (isSaveClicked) {
			isAddClicked = false;
			isAddOutside = false;
			isSaveClicked = false;
			isSaveOutside = true;
			saveTab.startAnimation(saveOut);
			HideKB();
			return;
		}else{
			if(EnNavCore2Activity.isNavLinkConnected() != 0 && EnNavCore2Activity.isDualMode && EnNavCore2Activity.isPhoneLockMode == true){
				EnNavCore2Activity.sendDualModeLock(false);

			}
		}

		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key's down event is handed to back(), and other keys go to the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void titleLeftButtonClicked() {
		isAddClicked = false;
		isSaveClicked = false;
		back();
	}

	@Override
	public void titleRightButtonClicked() {
		Intent intent = new Intent(this, EnNavCore2Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	// 텍스트 TextWatcher
	TextWatcher watcher=new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length() > 0){
				input_del.setVisibility(View.VISIBLE);
			}else{
				input_del.setVisibility(View.INVISIBLE);
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Routing dialogs are stored in dialog so they survive a configuration change; onFinish always
	 * returns true.
	 */
	EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback() {
		@Override
		public void onCreateRoutingFailedDialog(Dialog progDialog) {
			dialog = progDialog;
		}

		@Override
		public void onCreateProgressDialog(Dialog progDialog) {
			dialog = progDialog;
		}

		@Override
		public boolean onFinish(EnNavCore2Activity navCore) {
				return true;
		}
	};

	/**
	 * Runs on the edit field's message queue. It either focuses the field and shows the keyboard,
	 * or clears focus and hides it, as chosen when it was created.
	 */
	private class KeyboardViewer implements Runnable {

		private boolean isKeyBoardVisible;

		public KeyboardViewer(boolean isKeyBoardVisible) {
			this.isKeyBoardVisible = isKeyBoardVisible;
		}

		@Override
		public void run() {
			if(isKeyBoardVisible) {
				editText.requestFocusAndShowKB();
			}else{
				editText.clearFocusAndHideKB();
			}
		}
	}
}
