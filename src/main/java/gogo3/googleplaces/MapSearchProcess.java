/*
 * Drives the map screen's one-box search. Text typed into the search field feeds an auto-complete
 * list built from recent destinations, favorites, category labels and contacts. A submitted
 * keyword runs either an online places request or the native offline search, and the hits are
 * sorted by distance, cut to twenty and shown as a bottom list plus numbered map icons. A picked
 * row becomes the selected point, written into the shared EnNavCore2Activity route and point
 * fields. A set of boolean layer flags records what is open, and closeSearchStep walks back one
 * layer per call until endSearchMode restores the normal map.
 */
package gogo3.googleplaces;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.config.Config;
import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH;
import com.quavalio.NAVLINK_RC_PLACE_SEARCH_INFO;
import com.quavalio.ONEBOXSEARCHPOI_MAPDISPLAY;
import com.quavalio.POIInfo;
import com.quavalio.POSITIONING_RESULT;
import com.quavalio.PointInfo;
import com.quavalio.RecentInfo;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.definitions.Resource;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.favorite.Favorite;
import gogo3.favorite.FavoriteDBManager;
import gogo3.favorite.FavoriteParcel;
import gogo3.here.HereSearchTask;
import gogo3.hybrid.HybridClient;
import gogo3.hybrid.HybridProcessor;
import gogo3.poi.Category;
import gogo3.poi.POIMainActivity;
import gogo3.poi.POIResultActivity;
import gogo3.poi.POISearchListItem;
import gogo3.recentlist.RecentListDBManager;
import gogo3.recentlist.RecentListFileMgr;
import gogo3.view.BackEditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one search session's view references, layer flags and last result lists. It is built with
 * the activity that owns the result and refresh layouts, while the map activity is fetched from
 * GlobalVariable and supplies the search bar views.
 */
public class MapSearchProcess
{
	/**
	 * Upper bound on rows kept from a keyword search. After sorting, a list of 35 results has
	 * indexes 34 down to 20 removed, leaving the 20 nearest.
	 */
	public static int MAX_SEARCH_COUNT = 20;
	private Activity pActivity;

	/**
	 * Keyword of the current search. The refresh button searches it again, and a successful search
	 * stores it as a recent entry when needKeywordSave is set.
	 */
	private String searchKeyword;
	/**
	 * Holds searchKeyword while the auto-complete list is reopened over a result by focusing the
	 * field, so showSearchResult can write it back into the field. A new keyword or POI search
	 * clears it.
	 */
	private String searchKeywordBuffer;

	/**
	 * Text the auto-complete adapter highlights; startRecentSearch sets it to an empty string for
	 * the recent list.
	 */
	private String autoCompKeyword;

	private EnNavCore2Activity navcore;

	private RelativeLayout searchResultLayout;
	private BackEditText inputMapSearch;
	private ImageView btnSlideRight;
	private ImageView btnSlideLeft;
	private ImageView removeText;
	private RelativeLayout btnOpenSearch;
	private ListView listSearchResult;
	private ListView list_autoComp;

	private CustomDialog progress;
	private CustomDialog notSearchDialog = null;

	private OneBoxAutoCompAdapter autoCompAdapter;
	private SearchResultListAdapter resultAdapter;

	/**
	 * Rows currently shown in the auto-complete list. removeItemForRecentData and the long-click
	 * listener index into it by row position.
	 */
	private ArrayList<NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH> PopResult;

	private AutoCompSearchTask compTask;
	private RecentSearchTask recentTask;
	private SearchPOITaskAsync poiAsync;

	/**
	 * True from the start of a keyword or POI search until its result is handled, and set false
	 * again by closeSearchResult and by the no-result dialog.
	 */
	public boolean isSearchProcessActivated = false;

	/**
	 * Mirrors the search field's focus, so closeKeyboard only hides the keyboard when the field
	 * actually has it.
	 */
	private boolean isKeyboardOpend = false;

	/**
	 * Layer flags. closeSearchStep checks them in the order retry, selected item, extended map,
	 * result list, so at most one layer is undone per back step.
	 */
	private boolean isAutoCompOpened = false;
	/**
	 * Set when focusing the field reopens the auto-complete list over an open result, selection or
	 * extended map. The next back step then closes only that list and restores the layer beneath
	 * it.
	 */
	private boolean isAutoCompRetryOpened = false;
	private boolean isSearchResultOpened = false;
	private boolean isPOIResultOpened = false;
	private boolean isExtendedMapOpened = false;
	private boolean isSelectedItemOpened = false;

	/**
	 * Last place and POI result lists, kept so showSearchResult(null) can show the same list again
	 * after a selection or extended map step.
	 */
	private ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO> resultSearchList;
	private ArrayList<POISearchListItem> resultPOIList;
	/**
	 * Time in milliseconds of the last edit of the search field, or -1 after any search start,
	 * list refresh or close. Only the text watcher stores a real time.
	 */
	public long lastKeywordInputTick = -1;

	/**
	 * Looks up every view once, so each layout id must exist in its activity when this runs.
	 * Result and refresh views come from the passed activity, the search bar views from the map
	 * activity.
	 */
	public MapSearchProcess(Activity context)
	{
		this.pActivity = context;
		
		GlobalVariable globalVariable = GlobalVariable.getInstance(pActivity);
		this.navcore = globalVariable.navCoreActivity;

		this.searchResultLayout = (RelativeLayout) pActivity.findViewById(R.id.searchResultLayout);
		this.listSearchResult = (ListView) searchResultLayout.findViewById(R.id.listSearchResult);
		
		list_autoComp = (ListView) pActivity.findViewById(R.id.list_autoComp);

		// Touching the auto-complete list hides the keyboard. Returning false keeps the touch
		// unconsumed, so the list still scrolls and receives item clicks.
		list_autoComp.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				inputMapSearch.clearFocusAndHideKB();

				return false;
			}
		});

		this.btnOpenSearch = (RelativeLayout) navcore.findViewById(R.id.btnOpenSearch);
		this.inputMapSearch = (BackEditText) navcore.findViewById(R.id.inputMapSearch);
		// Shows a search key on the keyboard and stops the editor from going fullscreen in
		// landscape, so the map stays visible while typing.
		this.inputMapSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_FULLSCREEN);
		this.inputMapSearch.setOnEditorActionListener(searchInputEditorAction);
		// Focus changes drive onChangeKeyboardFocus, which reopens the auto-complete list over an
		// open result.
		this.inputMapSearch.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				onChangeKeyboardFocus(hasFocus);
			}
		});
		this.inputMapSearch.addTextChangedListener(watcher);

		this.btnSlideRight = (ImageView) navcore.findViewById(R.id.btnSlideRight);

		this.btnSlideLeft = (ImageView) navcore.findViewById(R.id.btnSlideLeft);

		this.removeText = (ImageView) navcore.findViewById(R.id.removeText);
		this.removeText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				clearSearchKeyword();
			}
		});

		this.layoutRefreshSearch = (LinearLayout) pActivity.findViewById(R.id.layoutRefreshSearch);

		this.layoutMinimumButton = (RelativeLayout) pActivity.findViewById(R.id.layoutMinimumButton);
		this.layoutMinimumButton.setOnClickListener(minimumButtonListener);

		this.tvRefreshSearch = (TextView) pActivity.findViewById(R.id.tvRefreshSearch);
		this.tvRefreshSearch.setOnClickListener(minimumRefreshListener);

		// Sizes the result panel for the current orientation before any list is shown.
		initSearchLayoutParams();
		
		if (progress != null && progress.isShowing())
		{
			progress.dismiss();
		}
	}

	/**
	 * Call after a rotation so the result panel takes the height and side rule of the new
	 * orientation.
	 */
	public void changeOrientation()
	{

		initSearchLayoutParams();
	}

	/**
	 * Pins the result panel to the bottom at full width. Portrait uses getDisplayHeightDiv(2);
	 * landscape uses four times getDisplayHeightDiv(10), so a return of 108 gives a 432-pixel
	 * panel, and the panel is kept left of the browse tab when that tab exists.
	 */
	public void initSearchLayoutParams()
	{
		// The constructor chosen here takes a plain ViewGroup.LayoutParams, so only width and
		// height carry over and earlier rules are not copied. This is what lets a portrait pass
		// drop the landscape LEFT_OF rule.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(searchResultLayout.getLayoutParams());

		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;

		params.height = StringUtil.getDisplayHeightDiv(pActivity, 2);

		if (OrientationControl.isPortrait(pActivity))
		{
			params.height = StringUtil.getDisplayHeightDiv(pActivity, 2);
		} else
		{
			params.height = StringUtil.getDisplayHeightDiv(pActivity, 10) * 4;

			if (navcore.browseMapTab != null) params.addRule(RelativeLayout.LEFT_OF, navcore.browseMapTab.getId());
		}

		searchResultLayout.setLayoutParams(params);
	}

	/**
	 * Attaches click and long-click handling; showAutoCompResult calls this after the rows are
	 * loaded.
	 */
	private void setAutoCompListener()
	{
		list_autoComp.setOnItemClickListener(itemAutoCompListener);
		list_autoComp.setOnItemLongClickListener(itemAutoCompLongClickListener);
	}

	/**
	 * Detaches the list handlers while a new auto-complete or recent list is loading, so taps on
	 * old rows do nothing until showAutoCompResult attaches them again.
	 */
	private void removeAutoCompListener()
	{
		list_autoComp.setOnItemClickListener(null);
		list_autoComp.setOnItemLongClickListener(null);
	}

	/**
	 * Handles the keyboard's search action. It hides progress and the auto-complete list, then
	 * runs a keyword search that will be saved to recents; an empty field only shows a toast. Both
	 * branches return true, so the editor never runs its default action.
	 */
	TextView.OnEditorActionListener searchInputEditorAction = new TextView.OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{

			if (progress != null && progress.isShowing())
			{
				progress.dismiss();
			}

			if (list_autoComp.getVisibility() == View.VISIBLE)
			{
				list_autoComp.setVisibility(View.GONE);
			}

			String keyword = inputMapSearch.getText().toString();
			LogUtil.logMethod("searchKeyword : " + keyword);

			if (keyword.length() > 0 && keyword != null)
			{
				isExtendedMapOpened = false;
				needKeywordSave = true;
				// Contact rows set strContactName before searching; a typed search clears it so
				// the result is not tied to a contact.
				navcore.strContactName = null;
				startKeywordSearch(keyword);

				return true;

			} else
			{
				Toast.makeText(pActivity, navcore.getString(R.string.INPUTSEARCHWORD),
						Toast.LENGTH_SHORT).show();
				return true;
			}
		}
	};


	/**
	 * Switches the top bar into search mode. The keyboard opens after 200 ms, or after 500 ms when
	 * slideMenuOut is above 1 and the slide menu is closed first; an open options menu is hidden
	 * as well.
	 */
	public void startSearchMode()
	{
		int delay = 200;
		if (EnNavCore2Activity.slideMenuOut > 1)
		{
			delay = 500;
			navcore.btnSlideOff();
		}
		openKeyboard(delay);

		if(navcore.isOptionsVisible)
		{
			navcore.optionsMenu.setVisibility(View.INVISIBLE);
			navcore.outsideOptions.setVisibility(View.GONE);
			navcore.isOptionsVisible = false;
		}

		btnOpenSearch.setVisibility(View.GONE);
		inputMapSearch.setVisibility(View.VISIBLE);
		btnSlideRight.setImageResource(R.drawable.top_bt_close);
		btnSlideLeft.setImageResource(R.drawable.bt_back);

	}


	/**
	 * Posts the focus request on the map activity's UI handler, so the keyboard appears only after
	 * the given delay.
	 */
	private void openKeyboard(int delay)
	{
		navcore.uiControlHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				inputMapSearch.requestFocusAndShowKB();
				navcore.uiControlHandler.removeCallbacksAndMessages(this);
			}
		}, delay);
	}


	/**
	 * Hides the keyboard only when the field had focus, as tracked by isKeyboardOpend.
	 */
	private void closeKeyboard()
	{
		if (isKeyboardOpend)
		{
			inputMapSearch.clearFocusAndHideKB();
		}
	}


	/**
	 * A map touch while a result list is shown and extended mode is off hides the list and shows
	 * the refresh and back buttons. The results stay in resultSearchList or resultPOIList, so the
	 * list can be shown again.
	 */
	public void onTouchForExtendMode()
	{
		if (!isExtendedMapOpened && (isSearchResultOpened || isPOIResultOpened))
		{
			closeSearchResult();
			showExtendMapMode();
		}
	}


	/**
	 * Clear button handler: empties the keyword and the field and shows the recent list with the
	 * keyboard.
	 */
	public void clearSearchKeyword()
	{
		startRecentSearchWithEmpty(true);
	}


	/**
	 * On focus gain it closes the open result layer and reopens the auto-complete list over it.
	 * The keyword goes into searchKeywordBuffer and isAutoCompRetryOpened is set, so a back step
	 * can restore that layer. With no result layer open it returns early, after updating the clear
	 * button and flag but without resizing the slider. Focus loss only updates the flag and
	 * resizes the slider.
	 */
	private void onChangeKeyboardFocus(boolean hasFocus)
	{
		if (hasFocus)
		{
			isKeyboardOpend = true;

			if (inputMapSearch.getText().length() > 0)
			{
				if (removeText.getVisibility() != View.VISIBLE) removeText.setVisibility(View.VISIBLE);
			}

			if (isSelectedItemOpened)
			{
				navcore.removeBrowseMapTab();

				if (isExtendedMapOpened)
					closeExtendMapMode();
			} else if (isExtendedMapOpened)
			{
				closeExtendMapMode();
			} else if (isSearchResultOpened || isPOIResultOpened)
			{
				closeSearchResult();
			} else
				return;

			searchKeywordBuffer = searchKeyword;
			isAutoCompRetryOpened = true;
			// An empty field reopens the recent list; text reopens auto-complete for that text.
			startRecentSearchWithEmpty(inputMapSearch.getText().length() > 0 ? false
					: true);

			navcore.slider.changeListSizeLeft();
		} else
		{
			isKeyboardOpend = false;
			
			navcore.slider.changeListSizeLeft();
		}

	}

	/**
	 * Shows a place or POI result list, or for null the last list stored for the open type. More
	 * than one row opens the bottom list and places numbered icons; exactly one row skips the list
	 * and selects that item; an empty list shows nothing but still resets buttons and view mode.
	 * Passing null needs a list stored by an earlier call.
	 */
	private void showSearchResult(ArrayList<?> resultObjectList)
	{
		// No list given: show the last result list again
		if (resultObjectList == null)
		{
			if (isPOIResultOpened)
			{
				resultObjectList = resultPOIList;
				isPOIResultOpened = true;
				navcore.isSearchResultOpen = true;
			} else
			{
				resultObjectList = resultSearchList;
				isSearchResultOpened = true;
				navcore.isSearchResultOpen = true;
			}
		} else
		{
			// isSearchList decides whether the list is stored as place results or POI items, which
			// sets the flag later back steps check.
			if (SearchResultListAdapter.isSearchList(resultObjectList))
			{
				resultSearchList = (ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO>) resultObjectList;
				isSearchResultOpened = true;
				navcore.isSearchResultOpen = true;
			} else
			{
				resultPOIList = (ArrayList<POISearchListItem>) resultObjectList;
				isPOIResultOpened = true;
				navcore.isSearchResultOpen = true;
			}
		}

		// Restores the keyword kept while auto-complete was reopened. The tick is reset afterwards
		// because setText fires the text watcher.
		if (searchKeywordBuffer != null)
		{
			searchKeyword = searchKeywordBuffer;
			searchKeywordBuffer = null;
			inputMapSearch.setText(searchKeyword);
			lastKeywordInputTick = -1;
		}

		// Disappear keyboard
		closeKeyboard();

		// Disappear auto complete list
		if (list_autoComp.getVisibility() == View.VISIBLE)
		{
			list_autoComp.setVisibility(View.GONE);
		}

		if (resultObjectList.size() > 1)
		{
			initSearchLayoutParams();

			resultAdapter = new SearchResultListAdapter(pActivity);
			resultAdapter.setItemList(resultObjectList);
			listSearchResult.setAdapter(resultAdapter);
			listSearchResult.setOnItemClickListener(resultItemClickListener);
			listSearchResult.setVisibility(View.VISIBLE);
			searchResultLayout.setVisibility(View.VISIBLE);
			searchResultLayout.bringToFront();
			
			if(navcore.flagImage.getVisibility() == View.VISIBLE)
			navcore.flagImage.setVisibility(View.GONE);

			setIconForMapDisplay(resultObjectList);
		} else if (resultObjectList.size() == 1)
		{
			// A single hit is selected directly rather than listed, so both list flags are cleared
			// and a back step from the selected item does not reopen a one-row list.
			isSearchResultOpened = false;
			isPOIResultOpened = false;

			setIconForMapDisplay(resultObjectList);
			showResultItem(resultObjectList.get(0));
			
			if(navcore.flagImage.getVisibility() == View.VISIBLE)
			navcore.flagImage.setVisibility(View.GONE);

			EnNavCore2Activity.setOneBoxSearchPoi(null, 0);
		}

		navcore.initButtonLayoutParams();
		navcore.zoomLayout.setVisibility(View.VISIBLE);
		
		// In map mode 30 with a view mode other than 1, the view is forced to mode 1 and its icon
		// refreshed. The same check follows each selected-item display.
		int trafficViewmode = EnNavCore2Activity.GetViewMode();
		if((trafficViewmode != 1) && (EnNavCore2Activity.m_nCurrentMapMode == 30))
		{
			EnNavCore2Activity.SetViewMode(1, 0);
			navcore.setViewModeIcon();
		}
	}

	/**
	 * Hides the panel and drops the adapter but leaves isSearchResultOpened and isPOIResultOpened
	 * unchanged. Callers reset those flags themselves; keeping them set is what lets
	 * showSearchResult(null) reopen the same list later.
	 */
	public void closeSearchResult()
	{
		resultAdapter = null;
		listSearchResult.setAdapter(null);
		listSearchResult.setVisibility(View.GONE);
		searchResultLayout.setVisibility(View.GONE);

		isSearchProcessActivated = false;
	}

	/**
	 * Shows auto-complete rows, falling back to the last stored PopResult for null. An existing
	 * adapter is refreshed in place instead of being replaced, and click handling is attached only
	 * after the rows are set.
	 */
	public void showAutoCompResult(ArrayList<NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH> PopResult)
	{
		navcore.removeMapSearchMapCenterOffset();

		if (PopResult == null)
		{
			PopResult = this.PopResult;
		}

		isAutoCompOpened = true;

		if (autoCompAdapter == null)
		{
			autoCompAdapter = new OneBoxAutoCompAdapter(pActivity, PopResult);
			autoCompAdapter.setInputText(autoCompKeyword);
			list_autoComp.setAdapter(autoCompAdapter);
		} else
		{
			autoCompAdapter.setInputText(autoCompKeyword);
			autoCompAdapter.refreshData(PopResult);
		}

		if (list_autoComp.getVisibility() != View.VISIBLE)
			list_autoComp.setVisibility(View.VISIBLE);

		setAutoCompListener();
	}

	/**
	 * Hides the list and clear button and drops the adapter, so the next showAutoCompResult builds
	 * a new one. isAutoCompOpened is not changed here, so later back steps still see it.
	 */
	public void closeAutoCompResult()
	{

		if (list_autoComp.getVisibility() == View.VISIBLE)
			list_autoComp.setVisibility(View.GONE);

		if (removeText.getVisibility() == View.VISIBLE)
			removeText.setVisibility(View.GONE);

		autoCompAdapter = null;
		list_autoComp.setAdapter(null);

		lastKeywordInputTick = -1;
	}

	/**
	 * Refresh and back buttons of extended map mode, looked up in the constructor.
	 */
	private LinearLayout layoutRefreshSearch;
	private RelativeLayout layoutMinimumButton;
	private TextView tvRefreshSearch;

	/**
	 * Opens extended map mode, with the refresh search bar and a back button over the map. It
	 * returns without change while the browse info panel is visible, so the two are not shown
	 * together by this method.
	 */
	public void showExtendMapMode()
	{
		if (navcore.browseInfoPanels.getVisibility() == View.VISIBLE)
		{
			return;
		}

		isExtendedMapOpened = true;

		if (!(layoutRefreshSearch.getVisibility() == View.VISIBLE))
		{
			layoutRefreshSearch.setVisibility(View.VISIBLE);
		}

		if (!(layoutMinimumButton.getVisibility() == View.VISIBLE))
		{
			layoutMinimumButton.setVisibility(View.VISIBLE);
		}

		navcore.initButtonLayoutParams();
	}

	/**
	 * Only hides the buttons; callers clear isExtendedMapOpened themselves where needed.
	 */
	public void closeExtendMapMode()
	{
		if (layoutRefreshSearch.getVisibility() == View.VISIBLE)
		{
			layoutRefreshSearch.setVisibility(View.GONE);
		}

		if (layoutMinimumButton.getVisibility() == View.VISIBLE)
		{
			layoutMinimumButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Selects the row at position from whichever list is open, returning true when a list row was
	 * shown. In extended map or selected item state it instead re-shows recentSelectedItem
	 * (returning false) or the single row of a one-item list at position 0. Any other case shows
	 * nothing and returns false, and position must lie inside the chosen list.
	 */
	public boolean showResultItem(int position)
	{
		if (isSearchResultOpened)
		{
			showResultItem(resultSearchList.get(position));
		} else if (isPOIResultOpened)
		{
			showResultItem(resultPOIList.get(position));
		} else if (isExtendedMapOpened || isSelectedItemOpened)
		{
			if (recentSelectedItem != null)
			{
				showResultItem(recentSelectedItem);
				return false;
			} else if (isSearchResultOpened || (resultSearchList != null && resultSearchList.size() == 1 && position == 0))
			{
				showResultItem(resultSearchList.get(position));
			} else if (isPOIResultOpened || (resultPOIList.size() == 1 && position == 0))
			{
				showResultItem(resultPOIList.get(position));
			} else
			{
				return false;
			}
		} else
		{
			return false;
		}

		return true;
	}

	/**
	 * Takes name, world coordinates and icon from one of three row types and forwards them. Place
	 * results with wResultType 3 to 7 take their icon from the numeric wCategory, others from the
	 * string sCategory, which yields -1 for a null category. A one-box icon item uses the generic
	 * result icon, and any other object is cast to POISearchListItem, throwing ClassCastException
	 * if it is not one.
	 */
	private void showResultItem(Object dataSet)
	{
		int m_x;
		int m_y;
		int iconId;
		String featureName;

		if (dataSet instanceof NAVLINK_RC_PLACE_SEARCH_INFO)
		{
			NAVLINK_RC_PLACE_SEARCH_INFO data = (NAVLINK_RC_PLACE_SEARCH_INFO) dataSet;
			featureName = data.getFeatureName();
			m_x = data.ptResultWorld.x;
			m_y = data.ptResultWorld.y;

			if (data.wResultType > 2 && data.wResultType < 8)
			{
				iconId = getCategoryImage(data.wCategory);
			} else
			{
				iconId = getCategoryImage(data.sCategory);
			}
		} else if (dataSet instanceof ONEBOXSEARCHPOI_MAPDISPLAY)
		{
			ONEBOXSEARCHPOI_MAPDISPLAY data = (ONEBOXSEARCHPOI_MAPDISPLAY) dataSet;
			featureName = data.szPoiName;
			m_x = data.pointWorld.x;
			m_y = data.pointWorld.y;

			iconId = R.drawable.icon_sea_result;
		} else
		{
			POISearchListItem data = (POISearchListItem) dataSet;
			featureName = data.POI;
			m_x = data.lx;
			m_y = data.ly;

			iconId = getCategoryImage(data.iconID);
		}

		showResultItem(m_x, m_y, featureName, iconId, dataSet);
	}

	/**
	 * Point picked from a favorite or recent destination row. showResultItem(int) re-shows it, and
	 * reopening the recent or auto-complete list clears it.
	 */
	private ONEBOXSEARCHPOI_MAPDISPLAY recentSelectedItem = null;
	
	/**
	 * Makes the given point the selected item. It closes auto-complete, result list and extended
	 * mode, writes the point into the map activity's shared route and point fields, and shows the
	 * browse tab. The map is then centred after 500 ms.
	 */
	private void showResultItem(int m_x, int m_y, String featureName, int iconId, Object obj)
	{
		
		if (isAutoCompOpened)
			closeAutoCompResult();

		if (isSearchResultOpened || isPOIResultOpened)
		{
			closeSearchResult();
			
			if(navcore.flagImage.getVisibility() == View.VISIBLE)
			navcore.flagImage.setVisibility(View.GONE);
		}

		if (isExtendedMapOpened)
			closeExtendMapMode();

		isSelectedItemOpened = true;

		AddressInfo m_addrInfo;

		// Place and auto-complete rows carry their own address; any other row is reverse-geocoded
		// from its coordinates.
		if (obj instanceof NAVLINK_RC_PLACE_SEARCH_INFO)
		{
			m_addrInfo = ((NAVLINK_RC_PLACE_SEARCH_INFO) obj).m_addrInfo;
		} 
		else if (obj instanceof NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH)
		{
			m_addrInfo = ((NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH) obj).m_addrInfo;
		} else
		{
			m_addrInfo = StringUtil.GetAddressInfoByEnpoint(new ENPOINT(m_x, m_y));
		}
		
		PointInfo selectedPointInfo = new PointInfo(m_x, m_y, m_addrInfo, featureName, null);
		
		// A zero x or y leaves the previous coordinate, entry and path fields untouched.
		// mPointCoordinate below is overwritten in every case.
		if (m_x != 0 && m_y != 0)
		{
			navcore.coordinate.x = selectedPointInfo.m_x;
			navcore.coordinate.y = selectedPointInfo.m_y;
			navcore.entry.x = selectedPointInfo.m_x;
			navcore.entry.y = selectedPointInfo.m_y;

			navcore.pathName = selectedPointInfo.m_strName;
			navcore.pathAddressInfo = selectedPointInfo.m_AddrInfo;
			navcore.pathName_temp = selectedPointInfo.m_strName;
			navcore.pathAddress_temp = selectedPointInfo.m_AddrInfo;
		}
		
		navcore.mPointCoordinate.m_AddrInfo = m_addrInfo;
		navcore.mPointCoordinate.SetName(featureName);
		navcore.mPointCoordinate.m_x = m_x;
		navcore.mPointCoordinate.m_y = m_y;
		navcore.mPointCoordinate.SetCategoryID(iconId);
		
		navcore.removeMapSearchMapCenterOffset();
		navcore.addBrowseMapTab();
		navcore.setMapViewButtonsEnable();

		int trafficViewmode = EnNavCore2Activity.GetViewMode();
		if((trafficViewmode != 1) && (EnNavCore2Activity.m_nCurrentMapMode == 30))
		{
			EnNavCore2Activity.SetViewMode(1, 0);
			navcore.setViewModeIcon();
		}

		// Projects the point into an 8-byte screen position and asks the engine which search icon
		// lies there, so that icon is drawn as selected; -1 means none was hit.
		byte[] worldbuf = new byte[8];
		EnNavCore2Activity.ConvertWorldToScreen(StringUtil.ENPOINT2Byte(navcore.coordinate), worldbuf);
		
		int nResultID = EnNavCore2Activity.getSelectOneBoxSearchPoiIndex(worldbuf);
		
		
		navcore.uiControlHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				navcore.moveToMapCenter();
			}
		}, 500);

		navcore.fromGoogleSearch = true;
		
		// The retry runs at 1000 ms, half a second after the centring above, and recomputes the
		// screen position from the moved map. Its index result is not used.
		if(nResultID == -1)
		{
			// Retry the icon selection once the map has moved
			navcore.uiControlHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{	
					byte[] worldbuf = new byte[8];
					EnNavCore2Activity.ConvertWorldToScreen(StringUtil.ENPOINT2Byte(navcore.coordinate), worldbuf);
					
					EnNavCore2Activity.getSelectOneBoxSearchPoiIndex(worldbuf);
				}
			}, 1000);
		}
		
		
	}

	/**
	 * Variant for a single place result. It writes the same shared point fields but leaves the
	 * current panels open, always reverse-geocodes instead of using the result's own address, sets
	 * the map centre offset and shows the flag image. Result types 3 to 7 get a category icon, the
	 * rest the generic one.
	 */
	public void showResultItemForML(NAVLINK_RC_PLACE_SEARCH_INFO info)
	{
		int iconId;
		String featureName;

		featureName = info.getFeatureName();

		int m_x = info.ptResultWorld.x;
		int m_y = info.ptResultWorld.y;

		if (info.wResultType > 2 && info.wResultType < 8)
		{
			iconId = getCategoryImage(info.wCategory);
		} else
		{
			iconId = R.drawable.icon_sea_result;
		}

		AddressInfo m_addrInfo = StringUtil.GetAddressInfoByEnpoint(new ENPOINT(
				info.ptResultWorld.x, info.ptResultWorld.y));
		PointInfo selectedPointInfo = new PointInfo(info.ptResultWorld.x,
				info.ptResultWorld.y, m_addrInfo, featureName, null);

		if (m_x != 0 && m_y != 0)
		{
			navcore.coordinate.x = selectedPointInfo.m_x;
			navcore.coordinate.y = selectedPointInfo.m_y;
			navcore.entry.x = selectedPointInfo.m_x;
			navcore.entry.y = selectedPointInfo.m_y;

			navcore.pathName = selectedPointInfo.m_strName;
			navcore.pathAddressInfo = selectedPointInfo.m_AddrInfo;
			navcore.pathName_temp = selectedPointInfo.m_strName;
			navcore.pathAddress_temp = selectedPointInfo.m_AddrInfo;
		}

		navcore.mPointCoordinate.m_AddrInfo = m_addrInfo;
		navcore.mPointCoordinate.SetName(featureName);
		navcore.mPointCoordinate.m_x = m_x;
		navcore.mPointCoordinate.m_y = m_y;
		navcore.mPointCoordinate.SetCategoryID(iconId);

		navcore.setMapSearchMapCenterOffset(true);
		navcore.setMapViewButtonsEnable();

		navcore.flagImage.setVisibility(View.VISIBLE);
		int trafficViewmode = EnNavCore2Activity.GetViewMode();
		if((trafficViewmode != 1) && (EnNavCore2Activity.m_nCurrentMapMode == 30))
		{
			EnNavCore2Activity.SetViewMode(1, 0);
			navcore.setViewModeIcon();
		}

		navcore.uiControlHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				navcore.moveToMapCenter();
			}
		}, 500);

		navcore.fromGoogleSearch = true;
	}

	/**
	 * Whether a successful keyword search is stored in recents. Typed searches and keyword-only
	 * recent rows set it true; contact, category and refresh searches set it false.
	 */
	public boolean needKeywordSave = true;

	/**
	 * Back-step handler that undoes exactly one layer per call and returns false. The order is
	 * auto-complete retry, then selected item, extended map and result list. Only when none of
	 * these is open does it end search mode and return true.
	 */
	public boolean closeSearchStep()
	{
		closeKeyboard();

		// Closes the reopened auto-complete list and brings back the layer that was open under it:
		// browse tab, extended map or result list.
		if (isAutoCompRetryOpened)
		{
			isAutoCompRetryOpened = false;
			closeAutoCompResult();
			if (isSelectedItemOpened)
			{
				navcore.addBrowseMapTab();
				navcore.setMapViewButtonsEnable();
			} else if (isExtendedMapOpened)
			{
				showExtendMapMode();
			} else if (isSearchResultOpened || isPOIResultOpened)
			{
				showSearchResult(null);
			}

			return false;

		} else if (isSelectedItemOpened)
		{
			isSelectedItemOpened = false;
			navcore.removeBrowseMapTab();
			EnNavCore2Activity.resetSelectOneBoxSearchPoiIcon();

			if (isExtendedMapOpened)
			{
				showExtendMapMode();
			} else if (isSearchResultOpened || isPOIResultOpened)
			{
				showSearchResult(null);
			} else if (isAutoCompOpened)
			{
				startRecentSearchWithEmpty(true);
			}

			return false;

		} else if (isExtendedMapOpened)
		{
			isExtendedMapOpened = false;
			closeExtendMapMode();
			navcore.removeBrowseMapTab();
			EnNavCore2Activity.resetSelectOneBoxSearchPoiIcon();

			if (isSearchResultOpened || isPOIResultOpened)
			{
				showSearchResult(null);
			} else if (isAutoCompOpened)
			{
				startRecentSearchWithEmpty(true);
			}

			return false;

		} else if (isSearchResultOpened || isPOIResultOpened)
		{
			closeSearchResult();
			EnNavCore2Activity.resetSelectOneBoxSearchPoiIcon();

			EnNavCore2Activity.setOneBoxSearchPoi(null, 0);

			isSearchResultOpened = false;
			isPOIResultOpened = false;
			navcore.isSearchResultOpen = false;

			if (isAutoCompOpened)
				startRecentSearchWithEmpty(true);

			navcore.removeBrowseMapTab();

			return false;
		}

		endSearchMode();

		return true;
	}

	/**
	 * Called on a map touch while a list and a selected item are both present: the selection is
	 * dropped and extended map mode shown instead.
	 */
	public void releaseShowItemOnTouch()
	{
		if (isSearchResultOpened || isPOIResultOpened)
		{
			isSelectedItemOpened = false;
			showExtendMapMode();
		}
	}

	/**
	 * Leaves search mode at once from any layer, unlike closeSearchStep. It removes the browse tab
	 * and icon highlight for a selected item or extended map, hides the flag image, then ends
	 * search mode.
	 */
	public void closeSearchMode()
	{
		closeKeyboard();

		if (isSelectedItemOpened)
		{
			if (isAutoCompOpened)
			{
				showAutoCompResult(null);
			}
			navcore.removeBrowseMapTab();
			EnNavCore2Activity.resetSelectOneBoxSearchPoiIcon();
		}

		if (isExtendedMapOpened)
		{
			isExtendedMapOpened = false;
			closeExtendMapMode();
			navcore.removeBrowseMapTab();
			EnNavCore2Activity.resetSelectOneBoxSearchPoiIcon();
		}

		if (navcore.flagImage.getVisibility() == View.VISIBLE) navcore.flagImage.setVisibility(View.GONE);

		endSearchMode();
	}

	/**
	 * Resets the whole search UI and the map activity's selection state. Coordinates become -1 and
	 * names are cleared, so the map activity holds no selected point afterwards. After 500 ms the
	 * car position is restored, and titleRightButtonClicked runs unless multi-route is enabled and
	 * a multi-route exists.
	 */
	public void endSearchMode()
	{
		closeKeyboard();

		if (isAutoCompOpened)
			closeAutoCompResult();

		if (isExtendedMapOpened)
		{
			isExtendedMapOpened = false;
			closeExtendMapMode();
		}

		if (isSearchResultOpened || isPOIResultOpened)
		{
			closeSearchResult();
			isSearchResultOpened = false;
			isPOIResultOpened = false;
			navcore.isSearchResultOpen = false;
		}

		if (layoutRefreshSearch.getVisibility() == View.VISIBLE)
		{
			layoutRefreshSearch.setVisibility(View.GONE);
		}

		if (layoutMinimumButton.getVisibility() == View.VISIBLE)
		{
			layoutMinimumButton.setVisibility(View.GONE);
		}

		btnOpenSearch.setVisibility(View.VISIBLE);
		inputMapSearch.setText("");
		inputMapSearch.setVisibility(View.GONE);
		btnSlideRight.setImageResource(R.drawable.top_bt_setting);
		btnSlideLeft.setImageResource(R.drawable.top_bt_menu);

		if (removeText.getVisibility() == View.VISIBLE)
			removeText.setVisibility(View.GONE);

		navcore.coordinate.x = -1;
		navcore.coordinate.y = -1;

		navcore.entry.x = -1;
		navcore.entry.y = -1;

		navcore.pathName = null;
		navcore.pathAddressInfo = new AddressInfo();

		navcore.pathName_temp = null;
		navcore.pathAddress_temp = null;

		navcore.mPointCoordinate = new PointInfo();

		navcore.slider.changeListSize();
		
		if (navcore.broPoint.getVisibility() == View.VISIBLE)
		{
			navcore.broPoint.setVisibility(View.GONE);
		}
		if (navcore.flagImage.getVisibility() == View.VISIBLE)
		{
			navcore.flagImage.setVisibility(View.GONE);
		}

		// Restarts the map mode refresh timer from now.
		navcore.m_lTickRefreshMapModeTime = System.currentTimeMillis();
		navcore.fromGoogleSearch = false;

		// With a route present, the browse tab's destination button is relabelled as the guidance
		// button.
		if ((navcore.browseMapTab != null) && (EnNavCore2Activity.IsRouteExist() != 0))
		{
			TextView dstTv = (TextView) navcore.browseMapTab.findViewById(R.id.tv_dest);
			dstTv.setText(R.string.GO_GUIDEMODE);

			ImageView dstIcon = (ImageView) navcore.browseMapTab.findViewById(R.id.icoDest);
			dstIcon.setImageResource(R.drawable.bottom_bt_guidemode);
		}

		if (navcore.btnCurrentLoc.getVisibility() != View.VISIBLE) navcore.btnCurrentLoc.setVisibility(View.VISIBLE);

		navcore.removeMapSearchMapCenterOffset();
		navcore.removeBrowseMapTab();
		setIconForMapDisplay(null);
		EnNavCore2Activity.resetSelectOneBoxSearchPoiIcon();

		navcore.uiControlHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				navcore.RestoreCurrentCarPosition();
				if (!navcore.GetConfig().ISMULTIROUTE || EnNavCore2Activity.isMultiRouteExist() == 0)
				{
					navcore.titleRightButtonClicked();
				}
			}
		}, 500);
	}

	/**
	 * Runs a keyword search around the current position, or around searchLocation when the refresh
	 * button set searchCheck. A keyword equal to one of the 15 localized category labels becomes a
	 * category key and uses the browse request; any other text uses the free-text request.
	 * MapSearchTask performs the request and handles the response.
	 */
	public void startKeywordSearch(String keyword)
	{
		if (isSearchResultOpened || isPOIResultOpened)
		{
			closeSearchResult();
		}
		if(navcore.flagImage.getVisibility() == View.VISIBLE) navcore.flagImage.setVisibility(View.GONE);
		

		searchKeyword = keyword;
		searchKeywordBuffer = null;
		isAutoCompRetryOpened = false;
		isSearchProcessActivated = true;
		lastKeywordInputTick = -1;
		
		// Map coordinates are stored as degrees * 100000
		double lat;
		double lng;
		// searchCheck is reset at the end of this method, so only the search started by the
		// refresh button uses searchLocation. Example: a position of (12700000, 3750000) gives lat
		// 37.5 and lng 127.0.
		if(!searchCheck || searchLocation == null)
		{
			POSITIONING_RESULT pr = new POSITIONING_RESULT();
			EnNavCore2Activity.GetCurrentPosResult(pr, 0);
			
			lat = (double) pr.ptResult.y / 100000.0;
			lng = (double)pr.ptResult.x / 100000.0;
		}
		else
		{
			lat = (double)searchLocation.y / 100000.0;
			lng = (double)searchLocation.x / 100000.0;
		}
		
		// Indexes 0 to 14 follow the same label order as getCategoryDatas, so both must keep that
		// order; the parking label, for instance, picks categoryKeys.get(3).
		ArrayList<String> searchKeywordList = HereSearchTask.categoryKeys;
		
		// Category names are sent to the browse service as category keys
		String categoryKeyword = keyword;
		String encodedKeyword = null;
		int browseByCategory = 0;

		if(keyword.equals(pActivity.getString(R.string.RV_CAMPGROUND)))
		{
			categoryKeyword = searchKeywordList.get(0);
			browseByCategory = 1;
		}
		else if(keyword.equals(pActivity.getString(R.string.RV_SERVICES)))
		{
			categoryKeyword = searchKeywordList.get(1);
			browseByCategory = 1;
		}
		else if(keyword.equals(pActivity.getString(R.string.RV_GASSTATIONS)))
		{
			categoryKeyword = searchKeywordList.get(2);
			browseByCategory = 1;
		}
		else if(keyword.equals(pActivity.getString(R.string.RV_PARKING)))
		{
			categoryKeyword = searchKeywordList.get(3);
			browseByCategory = 1;
		}
		else if(keyword.equals(pActivity.getString(R.string.RV_RESTAREAS)))
		{
			categoryKeyword = searchKeywordList.get(4);
			browseByCategory = 1;
		}
		else if(keyword.equals(pActivity.getString(R.string.RV_TRAVELCENTERS)))
		{
			categoryKeyword = searchKeywordList.get(5);
			browseByCategory = 1;
		}
		else if(keyword.equals(pActivity.getString(R.string.RV_RESTUARANTS)))
		{
			categoryKeyword = searchKeywordList.get(6);
			browseByCategory = 1;
		}
		else if(keyword.equals(pActivity.getString(R.string.RV_ATTRACTIONS)))
		{
			categoryKeyword = searchKeywordList.get(7);
			browseByCategory = 1;
		}
		else if(keyword.equals(pActivity.getString(R.string.RV_RECREATION)))
		{
			categoryKeyword = searchKeywordList.get(8);
			browseByCategory = 1;
		}
		else if(keyword.equals(pActivity.getString(R.string.RV_SHOPPING)))
		{
			categoryKeyword = searchKeywordList.get(9);
			browseByCategory = 1;
		}
		else if(keyword.equals(pActivity.getString(R.string.RV_BANKSATMS)))
		{
			categoryKeyword = searchKeywordList.get(10);
			browseByCategory = 1;
		}
		else if(keyword.equals(pActivity.getString(R.string.RV_ENTERTAINMENT)))
		{
			categoryKeyword = searchKeywordList.get(11);
			browseByCategory = 1;
		}
		else if(keyword.equals(pActivity.getString(R.string.RV_MEDICALCARE)))
		{
			categoryKeyword = searchKeywordList.get(12);
			browseByCategory = 1;
		}
		else if(keyword.equals(pActivity.getString(R.string.RV_TRANSIT)))
		{
			categoryKeyword = searchKeywordList.get(13);
			browseByCategory = 1;
		}
		else if(keyword.equals(pActivity.getString(R.string.RV_LODGING)))
		{
			categoryKeyword = searchKeywordList.get(14);
			browseByCategory = 1;
		}
		
		
		// URLEncoder turns a space into '+', so 'rest area' is sent as 'rest+area'. The fallback
		// only replaces spaces with %20 and leaves other characters unencoded.
		try 
		{
			encodedKeyword = URLEncoder.encode(categoryKeyword, "UTF-8");
		} 
		catch (UnsupportedEncodingException e1) 
		{
			encodedKeyword = categoryKeyword.replace(" ", "%20");
		}

		String HereURL = null;
		
		String app_id = "YOUR_HERE_APP_ID";
		String app_code = "YOUR_HERE_APP_CODE";

		// browseByCategory is 1 only when a category label matched. Otherwise it stays 0, so HereURL is
		// always set.
		if(browseByCategory == 1)
		{
			// Both requests ask for up to 100 places around lat,lng and differ only in path and in
			// cat versus q.
			HereURL = "https://places.cit.api.here.com/places/v1/browse?at="+lat+","+lng+"&cat="+encodedKeyword+"&size=100&Accept-Language:en-US&app_id=" + app_id + "&app_code="+app_code;

		}else if(browseByCategory == 0)
		{
			HereURL = "https://places.cit.api.here.com/places/v1/discover/search?at="+lat+","+lng+"&q="+encodedKeyword+"&size=100&Accept-Language:en-US&app_id=" + app_id + "&app_code="+app_code;

		}
		
		// A fresh HybridProcessor and HybridClient are created for each keyword search, and
		// searchcount starts again at 0.
		processor = new HybridProcessor();
		client = new HybridClient(processor);
		
		searchcount = 0;
		
		if (list_autoComp.getVisibility() == View.VISIBLE)
		{
			list_autoComp.setVisibility(View.GONE);
		}
		// Sets the map to scale 310 before results arrive; setIconForMapDisplay checks the same
		// value.
		EnNavCore2Activity.SetCurrentScale(310);
		try
		{
			// THREAD_POOL_EXECUTOR lets this request run beside other AsyncTasks instead of
			// waiting in the default serial queue. A malformed URL only prints a trace, and since
			// the task never starts, no progress dialog appears.
			new MapSearchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL(HereURL));
			
		} 
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		
		
		searchCheck = false;
	}

	/**
	 * Keeps MapSearchProcess only weakly, so a pending request does not hold it in memory. Each
	 * callback forwards to the matching method ending in RecoverMapSearchTask and does nothing
	 * once the referent is gone; doInBackground then returns null.
	 */
	private static class MapSearchTask extends AsyncTask<URL, Void, JSONObject> {

		private final WeakReference<MapSearchProcess> mapSearchProcessWeakReference;

		/**
		 * Static, so one flag is shared by every MapSearchTask. It is set in onCancelled and read
		 * in onPostExecuteForRecoverMapSearchTask to pick dialog 51 over the no-result dialog.
		 */
		private static boolean checkCancel = false;
		
		MapSearchTask(MapSearchProcess mapSearchProcess) {
			mapSearchProcessWeakReference = new WeakReference<>(mapSearchProcess);
		}

		@Override
		protected void onPreExecute() {

			MapSearchProcess mapSearchProcess = mapSearchProcessWeakReference.get();
			if (mapSearchProcess != null) {

				mapSearchProcess.onPreExecuteForRecoverMapSearchTask();

			}
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(URL... params) {
			MapSearchProcess mapSearchProcess = mapSearchProcessWeakReference.get();
			if (mapSearchProcess != null) {
				return mapSearchProcess.doInBackgroundForRecoverMapSearchTask(params);
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject jsonResult) {
			MapSearchProcess mapSearchProcess = mapSearchProcessWeakReference.get();
			if (mapSearchProcess != null) {
				mapSearchProcess.onPostExecuteForRecoverMapSearchTask(jsonResult);

			}
			super.onPostExecute(jsonResult);
		}

		@Override
		protected void onCancelled() {
			checkCancel = true;
			MapSearchProcess mapSearchProcess = mapSearchProcessWeakReference.get();
			if (mapSearchProcess != null) {
				mapSearchProcess.onCancelledForRecoverMapSearchTask();
			}
			super.onCancelled();
		}

	}

	/**
	 * Same weak-reference wrapper as MapSearchTask. It forwards to the methods ending in
	 * RecoverfualloadDataforTask, whose parser reads fuel station and parking facility JSON.
	 */
	private static class fualloadDataforTask extends AsyncTask<URL, Void, JSONObject> {

		private final WeakReference<MapSearchProcess> mapSearchProcessWeakReference;

		/**
		 * A separate static flag from MapSearchTask's, read by
		 * onPostExecuteForRecoverfualloadDataforTask.
		 */
		private static boolean checkCancel = false;
		
		fualloadDataforTask(MapSearchProcess mapSearchProcess) {
			mapSearchProcessWeakReference = new WeakReference<>(mapSearchProcess);
		}

		@Override
		protected void onPreExecute() {

			MapSearchProcess mapSearchProcess = mapSearchProcessWeakReference.get();
			if (mapSearchProcess != null) {

				mapSearchProcess.onPreExecuteForRecoverfualloadDataforTask();

			}
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(URL... params) {
			MapSearchProcess mapSearchProcess = mapSearchProcessWeakReference.get();
			if (mapSearchProcess != null) {
				return mapSearchProcess.doInBackgroundForRecoverfualloadDataforTask(params);
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject jsonResult) {
			MapSearchProcess mapSearchProcess = mapSearchProcessWeakReference.get();
			if (mapSearchProcess != null) {
				mapSearchProcess.onPostExecuteForRecoverfualloadDataforTask(jsonResult);

			}
			super.onPostExecute(jsonResult);
		}

		@Override
		protected void onCancelled() {
			checkCancel = true;
			MapSearchProcess mapSearchProcess = mapSearchProcessWeakReference.get();
			if (mapSearchProcess != null) {
				mapSearchProcess.onCancelledForRecoverfualloadDataforTask();
			}
			super.onCancelled();
		}

	}
	
	private HybridProcessor processor = null;
	private HybridClient client = null;
	private int searchcount = 0;

	/**
	 * Hides broPoint and shows a non-cancelable wait dialog, created on first use and reused
	 * afterwards; an open result list is told to redraw.
	 */
	private void onPreExecuteForRecoverfualloadDataforTask() {
		navcore.broPoint.setVisibility(View.GONE);
		if (progress == null)
		{
			progress = new CustomDialog(pActivity);
			progress.setCancelable(false);
			progress.setMessage(pActivity.getString(R.string.WAITMOMENT));
			progress.show();
		} 
		else if (!progress.isShowing())
		{
			progress.show();
		}
		
		
		if(resultAdapter != null)
		{
			resultAdapter.notifyDataSetChanged();
		}
		
		
		
	}

	/**
	 * Milliseconds, applied both to connecting and to reading.
	 */
	public static int TIMEOUT = 5000;
	
	
	
	/**
	 * Category id of the place being parsed. It is a field, so each online result row overwrites
	 * the previous value.
	 */
	private String categoryId;

	/**
	 * Results of the latest keyword search. The offline background branch replaces it, the
	 * post-execute parsers clear and refill it, and it is sorted and trimmed in place. It is then
	 * stored as resultSearchList, so both fields refer to the same list object.
	 */
	private ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO> requestResultList = new ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO>();
	private JSONObject jObject = null;
	
	// Sorts results by distance from the current position
	Comparator<NAVLINK_RC_PLACE_SEARCH_INFO> distCom = new Comparator<NAVLINK_RC_PLACE_SEARCH_INFO>()
	{
		@Override
		public int compare(NAVLINK_RC_PLACE_SEARCH_INFO first, NAVLINK_RC_PLACE_SEARCH_INFO second)
		{
			// The current position is fetched again on each comparison, so sorting n rows makes
			// roughly n log n position calls.
			POSITIONING_RESULT pr = new POSITIONING_RESULT();
			EnNavCore2Activity.GetCurrentPosResult(pr, 1);

			double diff = StringUtil.getDistanceBetweenTwoPoint(pr.ptResult, first.ptResultWorld)
					- StringUtil.getDistanceBetweenTwoPoint(pr.ptResult, second.ptResultWorld);

			// Only the sign of the difference is returned. Distances 500 and 800 give -300 and
			// thus -1, so the nearer first row sorts ahead.
			if (diff > 0.0)
			{
				return 1;
			}
			if (diff == 0.0)
			{
				return 0;
			}
			return -1;
		}
	};
	
	
	
	/**
	 * Blocking GET on the worker thread. The whole body is read line by line, joined without
	 * newlines and parsed as one JSON object. Any IO or JSON failure is logged and yields null,
	 * which the post-execute handler treats as no result.
	 */
	private JSONObject doInBackgroundForRecoverfualloadDataforTask(URL[] params)
	{
		try 
		{
			// credentials are masked in the log
			String pathParams = params[0].toString().replaceAll("(app_id|app_code)=[^&]*", "$1=***");
			// With the replacement above, '&app_id=abc&app_code=def' is logged as
			// '&app_id=***&app_code=***'.
			LogUtil.logServer("[GoogleSearchTask] searchKeyword = " + pathParams);
			
			byte[] mapCenterByte = new byte[EnNavCore2Activity.sizeof(11)];
			EnNavCore2Activity.getMapCenter(mapCenterByte);
			
			HttpURLConnection connection = (HttpURLConnection) params[0].openConnection();
			// Nested finally blocks close the reader and then disconnect, also when reading or
			// parsing throws.
			try
			{
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Content-Type","application/json");
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			InputStream responseInputStream = connection.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(responseInputStream, StandardCharsets.UTF_8));
			try
			{
			
			String inputLine = "";
			StringBuilder response = new StringBuilder();
			
			while ((inputLine = in.readLine()) != null)
			{
				response.append(inputLine);
			}
			return new JSONObject(response.toString());
			}
			finally
			{
				in.close();
			}
			}
			finally
			{
				connection.disconnect();
			}
		} 
		catch (IOException e) 
		{
			LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
		} 
		catch (JSONException e) 
		{
			LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
		}
		return null;
	}

	/**
	 * Builds result rows from a fuelStations.fuelStation or a facilities.facility array, with a
	 * fixed category string per branch. Each latitude and longitude string is scaled by 100000 to
	 * engine integers, e.g. latitude '37.5' becomes 3750000. A JSON error skips the display step
	 * and ends in the no-result path, even when some rows were already parsed.
	 */
	private void onPostExecuteForRecoverfualloadDataforTask(JSONObject jObject) 
	{
		
		if (navcore.m_CustomDialog != null && navcore.m_CustomDialog.isShowing()) {
			navcore.m_CustomDialog.dismiss();
		}
		if(requestResultList == null)
			requestResultList = new ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO>();
		requestResultList.clear();
		if (jObject != null)
		{
			try 
			{
				POSITIONING_RESULT pr = new POSITIONING_RESULT();
				EnNavCore2Activity.GetCurrentPosResult(pr, 0);
				
				if(jObject.has("fuelStations")) 
				{
					JSONObject fuelStationsObject = jObject.getJSONObject("fuelStations");
					if(fuelStationsObject.has("fuelStation"))
					{
						JSONArray fuelStationArray = fuelStationsObject.getJSONArray("fuelStation");
						for(int i = 0 ; i < fuelStationArray.length(); i++) 
						{	
							JSONObject fuelObjects = fuelStationArray.getJSONObject(i);
							
							JSONObject position = fuelObjects.getJSONObject("position");
							
							double lat = Double.parseDouble(position.getString("latitude"));
							int lng = (int) (Double.parseDouble(position.getString("longitude")) * 100000.0);
							
							
							String name = fuelObjects.getString("name");
							int m_x = lng;
							int m_y = (int) (lat * 100000.0);
							
							ENPOINT distPoint = new ENPOINT(m_x, m_y);
							AddressInfo addrInfo = StringUtil.GetAddressInfoByEnpoint(distPoint);
							String fullAddress = addrInfo.GetFullAddress(false);
							
							// Rows whose reverse-geocoded full address is empty are dropped.
							if (fullAddress.length() == 0)
							{
								continue;
							}
							
							requestResultList.add(new NAVLINK_RC_PLACE_SEARCH_INFO(addrInfo, name, distPoint, "petrol-station"));
							LogUtil.logMethod("StringUtil.getAngleBetweenTwoPoint(pr.ptResult, destPoint) : " + StringUtil.getAngleBetweenTwoPoint(pr.ptResult, distPoint) + " name : " + name);
							
						}
					}
				}
				// Parking facilities
				else if(jObject.has("facilities")) 
				{
					JSONObject fuelStationsObject = jObject.getJSONObject("facilities");
					if(fuelStationsObject.has("facility"))
					{
						JSONArray fuelStationArray = fuelStationsObject.getJSONArray("facility");
						for(int i = 0 ; i < fuelStationArray.length(); i++) 
						{	
							JSONObject fuelObjects = fuelStationArray.getJSONObject(i);
							
							JSONObject position = fuelObjects.getJSONObject("position");
							double lat = Double.parseDouble(position.getString("latitude")) * 100000.0;
							int lng = (int) (Double.parseDouble(position.getString("longitude")) * 100000.0);
							String name = fuelObjects.getString("name");
							
							int m_x = lng;
							int m_y = (int) (lat);
							
							ENPOINT distPoint = new ENPOINT(m_x, m_y);
							AddressInfo addrInfo = StringUtil.GetAddressInfoByEnpoint(distPoint);
							String fullAddress = addrInfo.GetFullAddress(false);
							
							if (fullAddress.length() == 0)
							{
								continue;
							}
							
							requestResultList.add(new NAVLINK_RC_PLACE_SEARCH_INFO(addrInfo, name, distPoint, "parking-facility"));
							LogUtil.logMethod("StringUtil.getAngleBetweenTwoPoint(pr.ptResult, destPoint) : " + StringUtil.getAngleBetweenTwoPoint(pr.ptResult, distPoint) + " name : " + name);
						}
					}
				}
				
				
				// Saves the keyword as a timestamped recent entry when requested, sorts by
				// distance, keeps MAX_SEARCH_COUNT rows, then shows them. In extended map mode
				// only the icons are replaced.
				if (requestResultList.size() > 0)
				{
					// Disappear auto complete list
					if (isAutoCompOpened)
						closeAutoCompResult();

					if (needKeywordSave)
					{
						RecentInfo info = new RecentInfo(searchKeyword);
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

						Calendar calendar = Calendar.getInstance();
						String saveDateString = dateFormat.format(calendar.getTime());
						info.setSaveDateString(saveDateString);
						RecentListDBManager.getRecentListDBManager(pActivity).insertNewData(info);
					}
					
					Collections.sort(requestResultList, distCom);

					for (int i = requestResultList.size() - 1; i >= MAX_SEARCH_COUNT; i--)
					{
						requestResultList.remove(i);
					}

					if (isExtendedMapOpened)
					{
						resultSearchList = requestResultList;
						setIconForMapDisplay(requestResultList);
					} else
					{
						showSearchResult(requestResultList);
					}
					
					// Relies on onPreExecute having created progress before this runs.
					progress.dismiss();
					return;
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}

		// With no rows, the no-result dialog appears unless a task of this kind was cancelled, in
		// which case dialog 51 is shown.
		if (!fualloadDataforTask.checkCancel) 
		{
			notSearchDialog();
		} 
		else
		{
			if (progress != null && progress.isShowing()) 
			{
				progress.dismiss();
			}
			navcore.showDialog(51);
		}
		isSearchProcessActivated = false;
	}

	/**
	 * Cancellation dismisses the wait dialog and shows dialog 51; onPostExecute does not run for a
	 * cancelled task.
	 */
	private void onCancelledForRecoverfualloadDataforTask()
	{
		if (progress != null && progress.isShowing())
		{
			progress.dismiss();
		}
		navcore.showDialog(51);
	}
	
	
	/**
	 * Same wait-dialog setup as for the fuel request; the dialog is dismissed by the result or
	 * cancel handler.
	 */
	private void onPreExecuteForRecoverMapSearchTask() {
		navcore.broPoint.setVisibility(View.GONE);
		if (progress == null)
		{
			progress = new CustomDialog(pActivity);
			progress.setCancelable(false);
			progress.setMessage(pActivity.getString(R.string.WAITMOMENT));
			progress.show();
		} 
		else if (!progress.isShowing())
		{
			progress.show();
		}
		
		
		if(resultAdapter != null)
		{
			resultAdapter.notifyDataSetChanged();
		}
		
		
	}



	/**
	 * The offline branch builds a new list on this worker thread, stores it in requestResultList and returns null.
	 * onPostExecuteForRecoverMapSearchTask checks connectivity again: if the device is still
	 * offline it keeps this list, and if the network is back it clears the list and, with a null
	 * JSON, ends in the no-result path.
	 */
	private JSONObject doInBackgroundForRecoverMapSearchTask(URL[] params)
	{

		Config settings = navcore.GetConfig();
		// The offline path is taken with no usable network or when REMAINDATECHECK is set. The
		// post-execute handler repeats this test to decide whether the list built here is kept.
		if (!StringUtil.isNetworkConnectedWithSignalStrength(pActivity) || settings.REMAINDATECHECK)
		{
			// Offline search through the native engine
			int nStructPlaceSearchInfoBytes = EnNavCore2Activity.sizeof(79);
			// The buffer holds 100 records of sizeof(79) bytes each.
			int nMaxTotalSearchCount = Integer.parseInt("100");
			byte[] placeSearchInfoBuffer = new byte[nStructPlaceSearchInfoBytes * nMaxTotalSearchCount];
			int nTotlaSearchCount = 0;
			
			ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO> offlineList = new ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO>();
			
			// The engine writes its records into the buffer and returns how many; the loop trusts
			// that count to fit the 100 slots.
			nTotlaSearchCount = EnNavCore2Activity.offlineEnhancedSearch(searchKeyword, placeSearchInfoBuffer);
			
			// Convert the native result structures
			if (nTotlaSearchCount > 0)
			{
				int nStartStructStart = 0;

				for (int i = 0; i < nTotlaSearchCount; i++)
				{
					// Each record starts nStructPlaceSearchInfoBytes after the previous one. Record 2
					// starts at twice that size.
					NAVLINK_RC_PLACE_SEARCH_INFO datum = new NAVLINK_RC_PLACE_SEARCH_INFO(
							placeSearchInfoBuffer, nStartStructStart);
					nStartStructStart += nStructPlaceSearchInfoBytes;
					offlineList.add(datum);
				}
			}
			requestResultList = offlineList;
		} 
		else
		{
			try {
				// credentials are masked in the log
				LogUtil.logServer("[GoogleSearchTask] searchKeyword = " + params[0].toString().replaceAll("(app_id|app_code)=[^&]*", "$1=***"));
				byte[] mapCenterByte = new byte[EnNavCore2Activity.sizeof(11)];
				EnNavCore2Activity.getMapCenter(mapCenterByte);
				// Same blocking GET, timeouts and null-on-failure handling as the fuel request.
				HttpURLConnection connection = (HttpURLConnection) params[0].openConnection();
				try
				{
				connection.setRequestMethod("GET");
				connection.setRequestProperty("Content-Type", "application/json");
				connection.setConnectTimeout(TIMEOUT);
				connection.setReadTimeout(TIMEOUT);
				InputStream responseInputStream = connection.getInputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(responseInputStream, StandardCharsets.UTF_8));
				try
				{
					
				String inputLine = "";
				StringBuilder response = new StringBuilder();
					
				while ((inputLine = in.readLine()) != null)
				{
					response.append(inputLine);
				}
				return new JSONObject(response.toString());
				}
				finally
				{
					in.close();
				}
				}
				finally
				{
					connection.disconnect();
				}
			}
			catch (IOException e)
			{
				LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
			}
			catch (JSONException e) 
			{
				LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
			}
		}
		return null;
	}

	/**
	 * Online, it parses results.items (free-text request) or top-level items (browse request) into
	 * place rows; offline, it keeps the list built in the background. Both paths then share the
	 * display and no-result handling below.
	 */
	private void onPostExecuteForRecoverMapSearchTask(JSONObject json) 
	{
		
		if (navcore.m_CustomDialog != null && navcore.m_CustomDialog.isShowing())
		{
			navcore.m_CustomDialog.dismiss();
		}
		Config settings = navcore.GetConfig();
		// The network is checked again here; if it came back during the request, the offline list
		// is cleared and, with a null JSON, the search ends as no result.
		if (StringUtil.isNetworkConnectedWithSignalStrength(pActivity) && !settings.REMAINDATECHECK)
		{
			if(requestResultList == null)
				requestResultList = new ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO>();
			requestResultList.clear();
			if (json != null)
			{
				JSONObject jObject = new JSONObject();
				JSONArray feature = new JSONArray();
				
				try
				{
					POSITIONING_RESULT pr = new POSITIONING_RESULT();
					EnNavCore2Activity.GetCurrentPosResult(pr, 0);
					
					// A results object with no keys leaves feature as the empty array, so no rows
					// are added.
					if(json.has("results")) 
					{
						jObject = json.getJSONObject("results");
						
						if (jObject.length() != 0)
						{
							feature = jObject.getJSONArray("items");
						}
						
					} 
					else	
						feature = json.getJSONArray("items");
					
				
					int m_x = 0;
					int m_y = 0;
					for (int i = 0; i < feature.length(); i++) 
					{
						JSONObject pois = feature.getJSONObject(i);
						JSONArray arr = pois.getJSONArray("position");
						double[] latlon = new double[arr.length()];
						
						// position is [latitude, longitude]; [37.5, 127.0] gives m_y 3750000 and
						// m_x 12700000. The values kept are those set on the last pass, when both
						// slots are filled.
						for (int j = 0; j < arr.length(); j++)
						{
							latlon[j] = arr.getDouble(j) * 100000.0;
							
							m_x = (int) (latlon[1]);
							m_y = (int) (latlon[0]);
						}
						
						String name = pois.getString("title");
						
						// m_y is latitude, m_x is longitude
						JSONObject categoryObject = pois.getJSONObject("category");
						// Each pass reads the same id key, so categoryId ends up as the category
						// object's id.
						for (int j = 0; j < categoryObject.length(); j++)
						{
							 categoryId = categoryObject.getString("id");
						}
						
						ENPOINT distPoint = new ENPOINT(m_x, m_y);
						AddressInfo addrInfo = StringUtil.GetAddressInfoByEnpoint(distPoint);
						String fullAddress = addrInfo.GetFullAddress(false);
						
						// Places whose reverse-geocoded address is empty are left out.
						if (fullAddress.length() == 0)
						{
							continue;
						}
						
						LogUtil.logMethod("StringUtil.getAngleBetweenTwoPoint(pr.ptResult, destPoint) : " + StringUtil.getAngleBetweenTwoPoint(pr.ptResult, distPoint) + " name : " + name);
						requestResultList.add(new NAVLINK_RC_PLACE_SEARCH_INFO(addrInfo, name, distPoint, categoryId));
						
					}
					
				} 
				catch (JSONException e)
				{
					LogUtil.logMethod("Authorize : Error Parsing json " + e.getLocalizedMessage());
				}
			}
		}
		
		// Same display as for the fuel request, except that the active flag is cleared before the
		// wait dialog is dismissed.
		if (requestResultList.size() > 0)
		{
			// Disappear auto complete list
			if (isAutoCompOpened)
				closeAutoCompResult();

			if (needKeywordSave)
			{
				RecentInfo info = new RecentInfo(searchKeyword);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				Calendar calendar = Calendar.getInstance();
				String saveDateString = dateFormat.format(calendar.getTime());
				info.setSaveDateString(saveDateString);
				RecentListDBManager.getRecentListDBManager(pActivity).insertNewData(info);
			}
			
			Collections.sort(requestResultList, distCom);

			for (int i = requestResultList.size() - 1; i >= MAX_SEARCH_COUNT; i--)
			{
				requestResultList.remove(i);
			}

			if (isExtendedMapOpened)
			{
				resultSearchList = requestResultList;
				setIconForMapDisplay(requestResultList);
			} else
			{
				showSearchResult(requestResultList);
			}
			
			isSearchProcessActivated = false;
			progress.dismiss();
			return;
		}
		else 
		{
			// Dialog 51 replaces the no-result dialog once any MapSearchTask has been cancelled.
			if (!MapSearchTask.checkCancel) 
			{
				notSearchDialog();
			} 
			else
			{
				if (progress != null && progress.isShowing()) 
				{
					progress.dismiss();
				}
				navcore.showDialog(51);
			}
		}
		isSearchProcessActivated = false;
	}

	/**
	 * Cancellation dismisses the wait dialog and shows dialog 51.
	 */
	private void onCancelledForRecoverMapSearchTask()
	{
		if (progress != null && progress.isShowing())
		{
			progress.dismiss();
		}
		navcore.showDialog(51);
	}
	
	

	/**
	 * Detaches the list handlers, hides the result list and runs AutoCompSearchTask for the
	 * cleaned field text; the task attaches the handlers again when it shows its rows. An earlier
	 * task is not cancelled, only dropped from compTask, so its result can still reach
	 * showAutoCompResult.
	 */
	public void startAutoCompleteSearch()
	{
		// Start auto complete
		removeAutoCompListener();
		lastKeywordInputTick = -1;
		autoCompKeyword = StringUtil.getStringWithoutPattern(inputMapSearch.getText().toString());
		if (list_autoComp.getVisibility() != View.VISIBLE)
			list_autoComp.setVisibility(View.VISIBLE);

		if (listSearchResult.getVisibility() == View.VISIBLE)
		{
			listSearchResult.setVisibility(View.GONE);
		}

		compTask = null;
		compTask = new AutoCompSearchTask();
		compTask.execute(autoCompKeyword);
	}

	/**
	 * Same flow for the recent list, with no highlight text.
	 */
	public void startRecentSearch()
	{
		removeAutoCompListener();
		lastKeywordInputTick = -1;
		autoCompKeyword = "";
		recentTask = null;
		recentTask = new RecentSearchTask();
		recentTask.execute();
	}

	/**
	 * true clears keyword and field and shows the recent list; false runs auto-complete for the
	 * current text. setText runs before startRecentSearch, so the tick stored by the text watcher
	 * is reset to -1 afterwards. The keyboard opens after 300 ms.
	 */
	public void startRecentSearchWithEmpty(boolean isEmptyKeyword)
	{
		if (isEmptyKeyword)
		{
			searchKeyword = "";
			inputMapSearch.setText("");
			startRecentSearch();
		} else
			startAutoCompleteSearch();
		
		recentSelectedItem = null;

		// Open keyboard
		navcore.uiControlHandler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				inputMapSearch.requestFocusAndShowKB();
			}
		}, 300);
	}

	/**
	 * Fifteen category rows in the fixed order that startKeywordSearch maps to categoryKeys
	 * indexes 0 to 14. The label text is what typed input is matched against and what a category
	 * row searches for.
	 */
	public List<Category> getCategoryDatas()
	{
		List<Category> datas= new ArrayList<Category>();
		datas.add(new Category(R.drawable.icon_sea_campground_s, pActivity.getString(R.string.RV_CAMPGROUND), null));
		datas.add(new Category(R.drawable.icon_sea_service_s, pActivity.getString(R.string.RV_SERVICES), null));
		datas.add(new Category(R.drawable.icon_sea_fuel_s, pActivity.getString(R.string.RV_GASSTATIONS), null));
		datas.add(new Category(R.drawable.icon_sea_parking_s, pActivity.getString(R.string.RV_PARKING), null));
		datas.add(new Category(R.drawable.icon_sea_rest_s, pActivity.getString(R.string.RV_RESTAREAS), null));
		datas.add(new Category(R.drawable.icon_sea_travel_s, pActivity.getString(R.string.RV_TRAVELCENTERS), null));
		datas.add(new Category(R.drawable.icon_sea_restaurant_s, pActivity.getString(R.string.RV_RESTUARANTS), null));
		datas.add(new Category(R.drawable.icon_sea_attractions_s, pActivity.getString(R.string.RV_ATTRACTIONS), null));
		datas.add(new Category(R.drawable.icon_sea_recreation_s, pActivity.getString(R.string.RV_RECREATION), null));
		datas.add(new Category(R.drawable.icon_sea_shopping_s, pActivity.getString(R.string.RV_SHOPPING), null));
		datas.add(new Category(R.drawable.icon_sea_banks_s, pActivity.getString(R.string.RV_BANKSATMS), null));
		datas.add(new Category(R.drawable.icon_sea_art_s, pActivity.getString(R.string.RV_ENTERTAINMENT), null));
		datas.add(new Category(R.drawable.icon_sea_medical_s, pActivity.getString(R.string.RV_MEDICALCARE), null));
		datas.add(new Category(R.drawable.icon_sea_rv_transit_s, pActivity.getString(R.string.RV_TRANSIT), null));
		datas.add(new Category(R.drawable.icon_sea_lodging_s, pActivity.getString(R.string.RV_LODGING), null));
		
		return datas;
	}
	
	/**
	 * Reads each contact that has a phone number and then its structured postal address rows. One
	 * ContactInfo is made per address, so a contact with two addresses yields two rows and one
	 * without an address yields none. It runs on AutoCompSearchTask's worker thread and needs
	 * contacts read permission; the caller catches any exception.
	 */
	private ArrayList<ContactInfo> getContactDatas()
	{
		ArrayList<ContactInfo> datas = new ArrayList<ContactInfo>();
		
		String[] userColumns = new String[]
		{ ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME };

		final String WHERE_CLAUSE = ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1";
		final String SORT_ORDER = null;

		Cursor userCursor = pActivity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				userColumns, WHERE_CLAUSE, null, SORT_ORDER);

		if (userCursor != null && userCursor.getCount() > 0)

		{
			LogUtil.logMethod("userCursor.getCount() = " + userCursor.getCount());

			if (userCursor.moveToFirst() == true)
			{
				String[] name = new String[5];

				do
				{
					String idString;
					String displayName;

					idString = userCursor.getString(0);
					displayName = userCursor.getString(1);

					// Selects data rows of this contact with the postal address MIME type, passing
					// both values as bound parameters.
					final String ADDR_WHERE_CLAUSE = ContactsContract.Data.CONTACT_ID + " = ? AND "
							+ ContactsContract.Data.MIMETYPE + " = ?";

					final String[] ADDR_WHERE_PARAM =

					new String[]
					{ idString, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };

					final String ADDR_SORT_ORDER = null;

					Cursor addrCursor = pActivity.getContentResolver().query(
							ContactsContract.Data.CONTENT_URI, null, ADDR_WHERE_CLAUSE, ADDR_WHERE_PARAM,
							ADDR_SORT_ORDER);

					if (addrCursor != null && addrCursor.getCount() > 0)
					{
						if (addrCursor.moveToFirst() == true)
						{
							do
							{
								String addressFull;

								// In ContactsContract postal rows, data1 is the formatted address
								// and data10, data8, data7, data4 and data9 are country, region,
								// city, street and postcode.
								addressFull = addrCursor.getString(addrCursor.getColumnIndex("data1"));
								name[0] = addrCursor.getString(addrCursor.getColumnIndex("data10"));
								name[1] = addrCursor.getString(addrCursor.getColumnIndex("data8"));
								name[2] = addrCursor.getString(addrCursor.getColumnIndex("data7"));
								name[3] = addrCursor.getString(addrCursor.getColumnIndex("data4"));
								name[4] = addrCursor.getString(addrCursor.getColumnIndex("data9"));

								ContactInfo data = new ContactInfo(displayName, addressFull);

								// A missing or empty formatted address is built from the separate
								// parts instead.
								if (addressFull == null)
								{
									// build the address from its parts
									data.setAddress(name);
								} else if (addressFull.length() <= 0)
								{
									// build the address from its parts
									data.setAddress(name);
								}

								// Multi-line addresses become one line, e.g. '12 Main
								// St\nSpringfield' becomes '12 Main St Springfield'.
								data.fullAddrss = data.fullAddrss.replace("\n", " ");

								datas.add(data);

							} while (addrCursor.moveToNext() == true);

						}

						addrCursor.close();
					} else if (addrCursor != null)
					{
						addrCursor.close();
					}

				} while (userCursor.moveToNext() == true);
			}

			userCursor.close();
		} else if (userCursor != null)
		{
			userCursor.close();
		}
		
		return datas;
	}
	


	/**
	 * Deletes the recent entry at position from the database and from PopResult, then redraws the
	 * list. The same position indexes both PopResult and recentDestList. That holds only while the
	 * recent list built by RecentSearchTask is shown, with no entry skipped.
	 */
	public void removeItemForRecentData(int position)
	{
		if (PopResult.size() > position)
		{

			RecentListFileMgr recentListFileMgr = navcore.GetRecentListFileMgr();

			RecentInfo targetInfo = null;
			
			
			try
			{
				// An index outside the recent list prints a trace and leaves targetInfo null, so
				// nothing is removed.
				targetInfo = recentListFileMgr.recentDestList.get(position);
			}catch(ArrayIndexOutOfBoundsException e)
			{
				e.printStackTrace();
			}

			if (targetInfo != null)
			{
				RecentListDBManager.getRecentListDBManager(pActivity).removeSpot(targetInfo.ID);
				PopResult.remove(position);
				showAutoCompResult(PopResult);
			}
		}
	}


	/**
	 * Remembers the category index so the refresh button can repeat the same POI search, then runs
	 * SearchPOITaskAsync with it.
	 */
	public void startPOISearch(int nCmpIndex)
	{
		poiOriginalIndex = nCmpIndex;
		searchKeywordBuffer = null;
		isAutoCompRetryOpened = false;
		isSearchProcessActivated = true;
		lastKeywordInputTick = -1;
		poiAsync = null;
		poiAsync = new SearchPOITaskAsync();
		poiAsync.execute(nCmpIndex);
	}
	
	/**
	 * -1 until the first POI search.
	 */
	private int poiOriginalIndex = -1;
	
	
	/**
	 * Searches the native POI database for one category around searchLocation, or around the
	 * current position, and returns at most 20 list items.
	 */
	public class SearchPOITaskAsync extends AsyncTask<Integer, Void, ArrayList<POISearchListItem>>
	{
		private byte[] pqPOIInfo;
		private int[] m_jiCount;
		
		/**
		 * Capacity of the result buffer, in records.
		 */
		private final int MAX_COUNT = 2048;
		private int m_bSearchResult = 0;
		private int nCount = 0;
		
		private ArrayList<POIInfo> poiDatas;
		
		@Override
		protected void onPreExecute()
		{
			if (progress == null) {
				progress = new CustomDialog(pActivity);
				progress.setMessage(pActivity.getString(R.string.WAITMOMENT));
				progress.show();
			}  else if (!progress.isShowing()) {
				progress.show();
			}

			super.onPreExecute();
		}
		
		@Override
		protected ArrayList<POISearchListItem> doInBackground(Integer... values)
		{
			// A category with subcategories searches all of their feature ids; otherwise only the
			// category's own id is used.
			int lowerCategoryCount = EnNavCore2Activity.getLowerCategoryCount(values[0], -1L, -1L);
			int featIDCount;

			short m_wpFeatureID[] = null;

			if (lowerCategoryCount > 0)
			{
				ArrayList<Short> featIDs = new ArrayList<Short>();
				POIResultActivity.makeAllFeatIDListToShortArray(featIDs, values[0]);

				featIDCount = featIDs.size();
				m_wpFeatureID = new short[featIDCount];

				int index = 0;

				Iterator<Short> featIter = featIDs.iterator();
				while (featIter.hasNext())
				{
					Short rowId = featIter.next();
					m_wpFeatureID[index++] = rowId.shortValue();
				}

			} else
			{
				short tempArray1[] = new short[1];
				m_wpFeatureID = new short[1];

				// getFeatID returns the id count and writes one id into tempArray1.
				featIDCount = EnNavCore2Activity.getFeatID(values[0], -1, -1, -1, tempArray1);
				m_wpFeatureID[0] = tempArray1[0];
			}

			byte[] mainKey = new byte[256];

			// Buffers for the native result structures
			int structSize = EnNavCore2Activity.sizeof(20);
			// The buffer holds 2048 records of sizeof(20) bytes. m_jiCount passes that capacity in
			// and holds the found count afterwards.
			pqPOIInfo = new byte[MAX_COUNT * structSize];
			m_jiCount = new int[]
			{ MAX_COUNT };
			
			EnNavCore2Activity.getMainKeyString(values[0], mainKey);
			
			// The search radius comes from the category's main key string, written into a 256-byte
			// buffer.
			int nSearchRadius = EnNavCore2Activity.getCategoryRadiusToSearch(mainKey);

			

			// Without a refresh location, the current position is used and stored in
			// searchLocation, where it stays until the refresh button replaces it.
			if(searchLocation == null)
			{
				POSITIONING_RESULT curPosResult = new POSITIONING_RESULT();
				EnNavCore2Activity.GetCurrentPosResult(curPosResult, 1);
				searchLocation = curPosResult.ptResult;
			}
			
			m_bSearchResult = EnNavCore2Activity.GetNearbyPOIList(
					StringUtil.ENPOINT2Byte(searchLocation.x, searchLocation.y), nSearchRadius,
					featIDCount, m_wpFeatureID, pqPOIInfo, m_jiCount);

			// 0 means success; the count is capped at 20 even when the engine found more.
			if (m_bSearchResult == 0)
			{
				int nStructPOIInfoBytes = EnNavCore2Activity.sizeof(20);

				nCount = m_jiCount[0];
				
				if (nCount > 20)
				{
					nCount = 20;
				}

				ArrayList<POISearchListItem> poiList = new ArrayList<POISearchListItem>();
				poiDatas = new ArrayList<POIInfo>();

				for (int iCount = 0; iCount < nCount; iCount++)
				{
					// Record i starts at i times the record size, so the third record starts at
					// twice that size.
					POIInfo lineInfo = StringUtil.bytes2POIInfo(pqPOIInfo, iCount * nStructPOIInfoBytes);
					poiDatas.add(lineInfo);
				}
				
				for(int j=0; j < poiDatas.size(); j++){
					POIInfo poiInfo = poiDatas.get(j);
					PointInfo departure = POIMainActivity.getPointInfoByPOIInfo(pActivity, poiInfo);
					
					// POIs with no PointInfo are skipped, so the list can be shorter than nCount.
					if (departure != null)
					{
						POISearchListItem poi = new POISearchListItem(
								departure.GetName(), departure.GetFullAddress(), poiInfo.lx, poiInfo.ly);

						poi.setIcon(poiInfo.wCategory);

						poiList.add(poi);
					}
				}
				
				return poiList;
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<POISearchListItem> browseResult)
		{
			// In extended map mode only resultPOIList and its icons are replaced, so the map stays
			// in browse mode; otherwise the list is shown. A failed search shows dialog 50.
			if (browseResult != null && m_bSearchResult == 0)
			{
				if (isExtendedMapOpened)
				{
					resultPOIList = browseResult;
					setIconForMapDisplay(resultPOIList);
				} else
				{
					showSearchResult(browseResult);
				}
			} 
			else if(isCancelled())
			{
				navcore.showDialog(51);
			}
			else
			{
				navcore.showDialog(50);
			}
			
			// Clearing the flag and dismissing the wait dialog happen on every outcome.
			isSearchProcessActivated = false;

			if (progress != null && progress.isShowing())
			{
				progress.dismiss();
			}
		}
	}

	/**
	 * Clears the engine's search icons for a null or empty list. Otherwise it switches to scale
	 * 310 if needed and, 300 ms later, sends one icon per row, numbered by list position.
	 */
	private void setIconForMapDisplay(final ArrayList<?> iconedObjects)
	{
		if (iconedObjects == null || iconedObjects.size() <= 0)
		{
			EnNavCore2Activity.setOneBoxSearchPoi(null, 0);
		} else
		{
			// Make sure the map uses the search scale before showing icons
			if(310 != EnNavCore2Activity.GetCurrentScale())
			{
				EnNavCore2Activity.SetCurrentScale(310);
				EnNavCore2Activity.ApplyMapDef();
			}

			// The icons are sent 300 ms after ApplyMapDef, so the scale change is applied first.
			navcore.uiControlHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					int length = iconedObjects.size();

					ArrayList<ONEBOXSEARCHPOI_MAPDISPLAY> mapDisplays = new ArrayList<ONEBOXSEARCHPOI_MAPDISPLAY>();

					for (int i = 0; i < length; i++)
					{
						ONEBOXSEARCHPOI_MAPDISPLAY temp = new ONEBOXSEARCHPOI_MAPDISPLAY();

						// Place rows give their wCategory and name; any other row must be a
						// POISearchListItem, else the cast throws.
						if (iconedObjects.get(i) instanceof NAVLINK_RC_PLACE_SEARCH_INFO)
						{
							NAVLINK_RC_PLACE_SEARCH_INFO data = (NAVLINK_RC_PLACE_SEARCH_INFO) iconedObjects.get(i);
							temp.setData(data.ptResultWorld, i, data.wCategory, data.getFeatureName());
						} else
						{
							POISearchListItem data = ((POISearchListItem) iconedObjects.get(i));
							temp.setData(new ENPOINT(data.lx, data.ly), i, data.iconID, data.POI);
						}
						mapDisplays.add(temp);
					}

					// Only lists of more than one row set the map centre offset, with false.
					if (iconedObjects.size() > 1)
						navcore.setMapSearchMapCenterOffset(false);
					EnNavCore2Activity.setOneBoxSearchPoi(StringUtil.SearchIconArray2byte(mapDisplays),
							mapDisplays.size());
				}
			}, 300);
		}
	}

	/**
	 * Maps a numeric category to an icon, using one table for one group of package names and
	 * another for a second group. Any other package, and any number not listed, gets
	 * icon_sea_result. In the first table, 10 falls in 5 to 11 and gets the car icon; in the
	 * second, 100 falls in 98 to 104 and gets the store icon.
	 */
	public static int getCategoryImage(int category)
	{
		int iconId;

		if (Resource.PACKAGE_NAME.equals("gogo3.ennavcore2")
				|| Resource.PACKAGE_NAME.equals("com.namsung.axxerarv")
				|| Resource.PACKAGE_NAME.equals("com.namsung.axxerarvs"))
		{
			if (category == 0)
				iconId = R.drawable.icon_sea_fuel_n;
			else if (category == 1 || (category >= 5 && category <= 11) || category == 94 || category == 97 || category == 99)
				iconId = R.drawable.icon_search_car_n;
			else if (category >= 2 && category <= 4)
				iconId = R.drawable.icon_sea_parking_n;
			else if (category >= 12 && category <= 83)
				iconId = R.drawable.icon_sea_restaurant_n;
			else if (category == 84)
				iconId = R.drawable.icon_search_coffee_n;
			else if (category >= 85 && category <= 86)
				iconId = R.drawable.icon_search_nightlife_n;
			else if (category == 87)
				iconId = R.drawable.icon_sea_lodging_n;
			else if (category == 88)
				iconId = R.drawable.icon_search_travel_n;
			else if (category == 89)
				iconId = R.drawable.icon_search_bus_n;
			else if (category == 90 || category == 93 || (category >= 131 && category <= 140)
					|| (category >= 170 && category <= 172) || category == 186 || category == 188)
				iconId = R.drawable.icon_search_building_n;
			else if (category == 91 || category == 95)
				iconId = R.drawable.icon_search_train_n;
			else if (category == 92)
				iconId = R.drawable.icon_search_ferry_n;
			else if (category == 96 || category == 98 || category == 179)
				iconId = R.drawable.icon_sea_campground_n;
			else if ((category >= 100 && category <= 106) || category == 116 || (category >= 108 && category <= 114))
				iconId = R.drawable.icon_search_store_n;
			else if (category == 107)
				iconId = R.drawable.icon_search_book_n;
			else if (category == 115 || (category >= 145 && category <= 147))
				iconId = R.drawable.icon_sea_medical_n;
			else if (category >= 117 && category <= 127)
				iconId = R.drawable.icon_sea_shopping_n;
			else if (category == 128)
				iconId = R.drawable.icon_search_cleaning_n;
			else if (category >= 129 && category <= 130)
				iconId = R.drawable.icon_search_hairshop_n;
			else if (category == 141)
				iconId = R.drawable.icon_sea_banks_n;
			else if (category >= 142 && category <= 144)
				iconId = R.drawable.icon_search_banking_n;
			else if ((category >= 148 && category <= 155) || (category >= 158 && category <= 162))
				iconId = R.drawable.icon_search_community_n;
			else if (category >= 156 && category <= 157)
				iconId = R.drawable.icon_search_education_n;
			else if (category == 163 || category == 183 || category == 185)
				iconId = R.drawable.icon_search_entertainment_n;
			else if (category == 164)
				iconId = R.drawable.icon_search_stadium_n;
			else if (category == 165)
				iconId = R.drawable.icon_search_bowling_n;
			else if (category >= 166 && category <= 167)
				iconId = R.drawable.icon_search_golf_n;
			else if (category == 168)
				iconId = R.drawable.icon_search_marina_n;
			else if (category == 169)
				iconId = R.drawable.icon_search_ski_n;
			else if (category >= 173 && category <= 174)
				iconId = R.drawable.icon_search_museum_n;
			else if (category == 175)
				iconId = R.drawable.icon_search_performancep_n;
			else if (category == 176)
				iconId = R.drawable.icon_search_winery_n;
			else if (category == 177)
				iconId = R.drawable.icon_search_amusementpark_n;
			else if (category == 178)
				iconId = R.drawable.icon_search_animal_n;
			else if (category == 180)
				iconId = R.drawable.icon_search_park_n;
			else if (category == 181)
				iconId = R.drawable.icon_sea_attractions_n;
			else if (category == 182)
				iconId = R.drawable.icon_search_info_n;
			else if (category == 184)
				iconId = R.drawable.icon_search_movie_n;
			else if (category == 187)
				iconId = R.drawable.icon_search_businesses_n;
			else
				iconId = R.drawable.icon_sea_result;
		}
		else if (Resource.PACKAGE_NAME.equals("gogo3.enwe") || Resource.PACKAGE_NAME.equals("gogo3.enee"))
		{
			if (category == 0)
				iconId = R.drawable.icon_search_fuel_n;
			else if (category >= 1 && category <= 3)
				iconId = R.drawable.icon_search_parking_n;
			else if ((category >= 4 && category <= 8) || category == 88 || category == 90)
				iconId = R.drawable.icon_search_car_n;
			else if (category >= 9 && category <= 79)
				iconId = R.drawable.icon_search_food_n;
			else if (category == 80)
				iconId = R.drawable.icon_search_coffee_n;
			else if (category == 81)
				iconId = R.drawable.icon_search_nightlife_n;
			else if (category == 82)
				iconId = R.drawable.icon_search_hotel_n;
			else if (category == 83)
				iconId = R.drawable.icon_search_travel_n;
			else if (category == 84)
				iconId = R.drawable.icon_search_bus_n;
			else if ((category >= 157 && category <= 159) || (category >= 122 && category <= 132) || category == 87
					|| category == 121 || category == 172 || category == 176)
				iconId = R.drawable.icon_search_building_n;
			else if (category == 85 || category == 89)
				iconId = R.drawable.icon_search_train_n;
			else if (category == 86)
				iconId = R.drawable.icon_search_ferry_n;
			else if (category == 91 || category == 165)
				iconId = R.drawable.icon_search_camping_n;
			else if (category == 97)
				iconId = R.drawable.icon_search_book_n;
			else if (category == 119)
				iconId = R.drawable.icon_search_cleaning_n;
			else if (category == 120)
				iconId = R.drawable.icon_search_hairshop_n;
			else if (category == 133)
				iconId = R.drawable.icon_search_atm_n;
			else if (category == 134)
				iconId = R.drawable.icon_search_banking_n;
			else if ((category >= 92 && category <= 96) || (category >= 98 && category <= 104) || category == 106)
				iconId = R.drawable.icon_search_store_n;
			else if (category == 105 || category == 135)
				iconId = R.drawable.icon_search_pharmacy_n;
			else if (category >= 107 && category <= 118)
				iconId = R.drawable.icon_search_shopping_n;
			else if ((category >= 136 && category <= 143) || (category >= 146 && category <= 150))
				iconId = R.drawable.icon_search_community_n;
			else if (category >= 144 && category <= 145)
				iconId = R.drawable.icon_search_education_n;
			else if (category == 151)
				iconId = R.drawable.icon_search_stadium_n;
			else if (category == 152)
				iconId = R.drawable.icon_search_bowling_n;
			else if (category == 153)
				iconId = R.drawable.icon_search_golf_n;
			else if (category == 154)
				iconId = R.drawable.icon_search_skate_n;
			else if (category == 155)
				iconId = R.drawable.icon_search_marina_n;
			else if (category == 156)
				iconId = R.drawable.icon_search_ski_n;
			else if (category >= 160 && category <= 161)
				iconId = R.drawable.icon_search_museum_n;
			else if (category == 162)
				iconId = R.drawable.icon_search_performancep_n;
			else if (category == 163)
				iconId = R.drawable.icon_search_winery_n;
			else if (category == 164)
				iconId = R.drawable.icon_search_amusementpark_n;
			else if (category == 166)
				iconId = R.drawable.icon_search_park_n;
			else if (category == 167)
				iconId = R.drawable.icon_search_tourist_n;
			else if (category == 168)
				iconId = R.drawable.icon_search_info_n;
			else if (category == 169 || category == 171)
				iconId = R.drawable.icon_search_entertainment_n;
			else if (category == 170)
				iconId = R.drawable.icon_search_movie_n;
			else if (category == 173)
				iconId = R.drawable.icon_search_building_n;
			else if (category == 174)
				iconId = R.drawable.icon_search_embassy_n;
			else if (category == 175)
				iconId = R.drawable.icon_search_businesses_n;
			else if (category == 177)
				iconId = R.drawable.icon_search_industrial_n;
			else
				iconId = R.drawable.icon_sea_result;
		}
		else
		{
			iconId = R.drawable.icon_sea_result;
		}

		return iconId;
	}

	/**
	 * Maps a place category id string to an icon, but only for one group of package names; other
	 * packages get icon_sea_result. A null id returns -1 instead of a drawable id, and an unlisted
	 * id falls back to icon_sea_result.
	 */
	public static int getCategoryImage(String categori) {

		if (categori == null)
			return -1;

		LogUtil.logMethod("getCategoryImage : " + categori);

		int iconId = R.drawable.icon_sea_result;

		if (Resource.PACKAGE_NAME.equals("com.namsung.axxerarv") ||
				Resource.PACKAGE_NAME.equals("com.namsung.axxerarvs")) {
			if (categori.equals("camping")) {
				iconId = R.drawable.icon_sea_campground_n;
			} else if (categori.equals("car-dealer-repair")) {
				iconId = R.drawable.icon_sea_service_n;
			} else if (categori.equals("petrol-station")) {
				iconId = R.drawable.icon_sea_fuel_n;
			} else if (categori.equals("parking-facility")) {
				iconId = R.drawable.icon_sea_parking_n;
			} else if (categori.equals("toilet-rest-area")) {
				iconId = R.drawable.icon_sea_rest_n;
			} else if (categori.equals("kiosk-convenience-store") || categori.equals("business-services")) {
				iconId = R.drawable.icon_sea_travel_n;
			} else if (categori.equals("eat-drink") || categori.equals("restaurant")) {
				iconId = R.drawable.icon_sea_restaurant_n;
			} else if (categori.equals("coffee-tea")) {
				iconId = R.drawable.icon_sea_restaurant_n;
			} else if (categori.equals("snacks-fast-food")) {
				iconId = R.drawable.icon_sea_restaurant_n;
			} else if (categori.equals("sights-museums") || categori.equals("landmark-attraction")) {
				iconId = R.drawable.icon_sea_attractions_n;
			} else if (categori.equals("leisure-outdoor") || categori.equals("recreation")) {
				iconId = R.drawable.icon_sea_recreation_n;
			} else if (categori.equals("amusement-holiday-park")) {
				iconId = R.drawable.icon_sea_recreation_n;
			} else if (categori.equals("shopping") || categori.equals("shop")) {
				iconId = R.drawable.icon_sea_shopping_n;
			} else if (categori.equals("clothing-accessories-shop") || categori.equals("wine-and-liquor")) {
				iconId = R.drawable.icon_sea_shopping_n;
			} else if (categori.equals("food-drink"))
			{
				iconId = R.drawable.icon_sea_shopping_n;
			}
			else if (categori.equals("atm-bank-exchange"))
			{
				iconId = R.drawable.icon_sea_banks_n;
			} else if (categori.equals("going-out") || categori.equals("cinema")) {
				iconId = R.drawable.icon_sea_art_n;
			} else if (categori.equals("theatre-music-culture")) {
				iconId = R.drawable.icon_sea_art_n;
			} else if (categori.equals("electronics-shop")) {
				iconId = R.drawable.icon_sea_shopping_n;
			} else if (categori.equals("dance-night-club")) {
				iconId = R.drawable.icon_sea_art_n;
			}
			else if(categori.equals("hospital-health-care-facility"))
			{
				iconId = R.drawable.icon_sea_medical_n;
			}else if(categori.equals("transport") || categori.equals("public-transport"))
			{
				iconId = R.drawable.icon_sea_rv_transit_n;
			}else if(categori.equals("accommodation") || categori.equals("hotel") || categori.equals("motel"))
			{
				iconId = R.drawable.icon_sea_lodging_n;
			}
		}
		
		return iconId;
	}
	
	public static int getPOICategoryImage(int categoryImage) {
		int iconId = R.drawable.icon_search_park_n;
		
		// The value is shifted by one before the switch: 0 selects case 1 and the travel icon, 20
		// selects case 21 and the park icon. -1 and anything above 25 reach the default.
		switch (categoryImage + 1) {
			case 1:
				iconId = R.drawable.icon_search_travel_n;
				break;
			case 2:
				iconId = R.drawable.icon_sea_result;
				break;
			case 3:
				iconId = R.drawable.icon_search_tourist_n;
				break;
			case 4:
				iconId = R.drawable.icon_search_car_n;
				break;
			case 5:
				iconId = R.drawable.icon_search_banking_n;
				break;
			case 6:
				iconId = R.drawable.icon_search_pharmacy_n;
				break;
			case 7:
				iconId = R.drawable.icon_search_community_n;
				break;
			case 8:
				iconId = R.drawable.icon_search_train_n;
				break;
			case 9:
				iconId = R.drawable.icon_sea_result;
				break;
			case 10:
				iconId = R.drawable.icon_search_building_n;
				break;
			case 11:
				iconId = R.drawable.icon_search_businesses_n;
				break;
			case 12:
				iconId = R.drawable.icon_search_education_n;
				break;
			case 13:
				iconId = R.drawable.icon_search_entertainment_n;
				break;
			case 14:
				iconId = R.drawable.icon_search_ferry_n;
				break;
			case 15:
				iconId = R.drawable.icon_search_food_n;
				break;
			case 16:
				iconId = R.drawable.icon_search_fuel_n;
				break;
			case 17:
				iconId = R.drawable.icon_search_shopping_n;
				break;
			case 18:
				iconId = R.drawable.icon_search_pharmacy_n;
				break;
			case 19:
				iconId = R.drawable.icon_search_hotel_n;
				break;
			case 20:
				iconId = R.drawable.icon_search_pharmacy_n;
				break;
			case 21:
				iconId = R.drawable.icon_search_park_n;
				break;
			case 22:
				iconId = R.drawable.icon_search_parking_n;
				break;
			case 23:
				iconId = R.drawable.icon_search_park_n;
				break;
			case 24:
				iconId = R.drawable.icon_search_food_n;
				break;
			case 25:
				iconId = R.drawable.icon_sea_result;
				break;
			case 26:
				iconId = R.drawable.icon_search_store_n;
				break;
			default:
				iconId = R.drawable.icon_sea_result;
				break;

		}
		return iconId;
	}

	/**
	 * Measured sizes are 0 before the panel's first layout pass. These getters return 0, null or
	 * GONE when the view is missing.
	 */
	public int getListWidth()
	{
		if (searchResultLayout == null)
			return 0;
		return searchResultLayout.getMeasuredWidth();
	}

	public int getListHeight()
	{
		if (searchResultLayout == null)
			return 0;
		return searchResultLayout.getMeasuredHeight();
	}

	public RelativeLayout getListLayoutView()
	{
		if (searchResultLayout == null)
			return null;
		return searchResultLayout;
	}

	public ListView getListView()
	{
		if (listSearchResult == null)
			return null;
		return listSearchResult;
	}

	public int getListVisibility()
	{
		if (searchResultLayout == null)
			return View.GONE;
		return searchResultLayout.getVisibility();
	}

	public int getExtendButtonVisibility()
	{
		if (layoutMinimumButton == null)
			return View.GONE;
		return layoutMinimumButton.getVisibility();
	}
	
	public RelativeLayout getExtendButtonView()
	{
		if (layoutMinimumButton == null)
			return null;
		return layoutMinimumButton;
	}

	// ==================== Event Listeners ====================//
	AdapterView.OnItemClickListener resultItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
		{
			// navcore is fetched again from GlobalVariable on each click, and the new reference is
			// kept for all later calls too.
			navcore = GlobalVariable.getInstance(pActivity).navCoreActivity;

			navcore.broPoint.setVisibility(View.GONE);

			// The adapter row itself is passed on, and showResultItem(Object) picks the handling
			// by its type.
			showResultItem(adapterView.getAdapter().getItem(position));
		}
	};

	private TextWatcher watcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Each edit stores its time and toggles the clear button, which hides again when the
			// text is empty.
			lastKeywordInputTick = System.currentTimeMillis();
			if (s.length() > 0)
			{
				if (removeText.getVisibility() != View.VISIBLE)
				{
					removeText.setVisibility(View.VISIBLE);
				}
			} else
			{
				if (removeText.getVisibility() == View.VISIBLE)
				{
					removeText.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{

		}
	};

	private AdapterView.OnItemClickListener itemAutoCompListener = new AdapterView.OnItemClickListener()
	{

		private ENPOINT locationPoint;

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
		{
			// Row types: 1 (contact) searches its full address with strContactName set; 2 and 3
			// (favorite and recent destination) select the stored point directly. 4 (category) and
			// 5 (keyword-only recent) run a keyword search, saved to recents only for 5. Types 6
			// and above are ignored, and the keyboard is hidden only for handled types.
			NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH info = (NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH) adapterView
					.getAdapter().getItem(position);

			// setText fires the text watcher, so the tick is reset to -1 just after.
			inputMapSearch.setText(info.getTitle());
			closeAutoCompResult();

			lastKeywordInputTick = -1;

			if (info.getType() < 6)
			{
				switch (info.getType())
				{
					case 1:
						needKeywordSave = false;
						navcore.strContactName = info.getTitle();
						startKeywordSearch(info.getFullAddress());
						break;
					case 2:
					case 3:
						String keyword = info.getTitle();

						ArrayList<ONEBOXSEARCHPOI_MAPDISPLAY> poiDatas = new ArrayList<ONEBOXSEARCHPOI_MAPDISPLAY>();
						
						// Stored in recentSelectedItem so showResultItem(int) can show it again.
						// The engine receives a one-icon list with index 0 and category -1.
						recentSelectedItem = new ONEBOXSEARCHPOI_MAPDISPLAY();
						recentSelectedItem.setData(info.ptResult, 0, -1, keyword);

						poiDatas.add(recentSelectedItem);
						EnNavCore2Activity.setOneBoxSearchPoi(StringUtil.SearchIconArray2byte(poiDatas), poiDatas.size());

						showResultItem(info.ptResult.x, info.ptResult.y, keyword, R.drawable.icon_sea_result, info);

						navcore.broPoint.setVisibility(View.GONE);
						break;
					case 4:
						needKeywordSave = false;
						navcore.strContactName = null;
						startKeywordSearch(info.getTitle());
						break;
					case 5:
						needKeywordSave = true;
						navcore.strContactName = null;
						startKeywordSearch(info.getTitle());
						break;
				}

				inputMapSearch.clearFocusAndHideKB();
			}
		}

	};

	/**
	 * doInBackground fills a new list, and onPostExecute hands it to PopResult and the adapter on the UI
	 * thread.
	 */
	private class RecentSearchTask extends AsyncTask<Void, Void, Exception>
	{
		/**
		 * Each task fills its own new list, so the list previously handed to the outer PopResult
		 * is not modified.
		 */
		private ArrayList<NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH> PopResult = new ArrayList<NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH>();

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Exception doInBackground(Void... params)
		{

			RecentListFileMgr recent = navcore.GetRecentListFileMgr();

			for (int i = 0; i < recent.recentDestList.size(); i++)
			{
				RecentInfo rcInfo = recent.recentDestList.get(i);

				// Keyword-only entries have no coordinates (-1, -1)
				if (rcInfo.mPointInfo.m_x == -1 && rcInfo.mPointInfo.m_y == -1)
				{
					NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH info = new NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH();
					// Keyword-only entries become type 5 rows, which search their text again when
					// tapped.
					if(info.fillDatas(5, null, rcInfo.mPointInfo.GetName(), null, -1))
						PopResult.add(info);
				}
				else
				{
					String title = recent.recentDestList.get(i).mPointInfo.GetName();
					String subTitle = rcInfo.mPointInfo.GetFullAddress(false);

					// When the stored name is just the full address, title and subtitle are
					// rebuilt from a reverse geocode of the stored point.
					if (title.equals(rcInfo.mPointInfo.GetFullAddress(false)))
					{
						AddressInfo addrInfo = StringUtil.GetAddressInfoByEnpoint(new ENPOINT(rcInfo.mPointInfo.m_x,
								rcInfo.mPointInfo.m_y));
						title = addrInfo.GetAddressTitle();
						subTitle = addrInfo.GetSubAddress();
					}
					NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH info = new NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH();
					if(info.fillDatas(3, rcInfo.mPointInfo.GetPoint(), title, subTitle, -1))
						PopResult.add(info);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Exception result)
		{
			// For an empty list, showAutoCompResult(null) falls back to this.PopResult, which was
			// just set to that same empty list.
			if (result == null && PopResult != null)
			{
				MapSearchProcess.this.PopResult = PopResult;
				if (PopResult.size() > 0)
				{
					showAutoCompResult(PopResult);
				} else
				{
					showAutoCompResult(null);
				}
			}
		}

	}

	/**
	 * Collects up to 5 matches from each source, in this order: recent destinations with
	 * coordinates (type 3), favorites (type 2), category labels (type 4), keyword-only recents
	 * (type 5) and contacts (type 1). That gives at most 25 rows. Category labels are searched
	 * only with a usable network and without REMAINDATECHECK.
	 */
	private class AutoCompSearchTask extends AsyncTask<String, Void, Exception>
	{
		private ArrayList<NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH> PopResult;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Exception doInBackground(String... params)
		{
			String key = params[0];
			int limitCnt = 5;

			ArrayList<NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH> tempAll = new ArrayList<NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH>();
			int resultCnt = 0;

			// Recent destinations
			RecentListFileMgr recent = navcore.GetRecentListFileMgr();
			for (int i = 0; i < recent.recentDestList.size(); i++)
			{
				RecentInfo info = recent.recentDestList.get(i);
				if (!(info.mPointInfo.m_x == -1 && info.mPointInfo.m_y == -1))
				{
					String title = recent.recentDestList.get(i).mPointInfo.GetName();
					String subTitle = info.mPointInfo.GetFullAddress(false);
	 
					if (title.equals(info.mPointInfo.GetFullAddress(false)))
					{
						AddressInfo addrInfo = StringUtil.GetAddressInfoByEnpoint(new ENPOINT(info.mPointInfo.m_x, info.mPointInfo.m_y));
						title = addrInfo.GetAddressTitle();
						subTitle = addrInfo.GetSubAddress();
					}
					// The key is used as regular-expression text. A title matches when it starts
					// with the key or has it right after a space, ignoring case: 'park' matches
					// 'Parkside Inn' and 'Oak Park' but not 'Skypark'.
					if (title.matches("(?i)" + key + ".*") || title.matches("(?i).* " + key + ".*"))
					{
						NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH data = new NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH();
						if(data.fillDatas(3, info.mPointInfo.GetPoint(), title, subTitle, -1))
						{
							tempAll.add(data);
							resultCnt++;
							if (resultCnt >= limitCnt)
								break;
						}
					}
				}
			}

			
			List<Favorite> favorites = new ArrayList<Favorite>();
			
			// Each parcel's ID loads the full favorite record.
			List<FavoriteParcel> parcels = FavoriteDBManager.getDBManager(pActivity).getAllData();
			
			for(FavoriteParcel parcel : parcels)
			{
				Favorite fav = FavoriteDBManager.getDBManager(pActivity).getFavoriteData(parcel.ID);
				favorites.add(fav);
			}
			
			// The counter is reset per source, so each source gets its own limit of five.
			resultCnt = 0;
			

			for (int i = 0; i < favorites.size(); i++)
			{
				String title = favorites.get(i).pointInfo.GetName();

				if (title.matches("(?i)" + key + ".*") || title.matches("(?i).* " + key + ".*"))
				{
					Favorite info = favorites.get(i);
					NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH data = new NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH();
					if(data.fillDatas(2, info.pointInfo.GetPoint(), info.pointInfo.GetName(), 
							info.pointInfo.GetFullAddress(false), -1))
					{
						tempAll.add(data);
						resultCnt++;
						if (resultCnt >= limitCnt)
							break;
					}
				}
			}

			Config settings = navcore.GetConfig();
			if (StringUtil.isNetworkConnectedWithSignalStrength(pActivity) && !settings.REMAINDATECHECK)
			{
				List<Category> datas = getCategoryDatas();
				resultCnt = 0;

				for (int i = 0; i < datas.size(); i++)
				{
					String title = datas.get(i).textID;
					if (title.matches("(?i)" + key + ".*") || title.matches("(?i).* " + key + ".*"))
					{
						NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH data = new NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH();
						if(data.fillDatas(4, null, datas.get(i).textID, null, datas.get(i).imageID))
						{
							tempAll.add(data);
							resultCnt++;
							if (resultCnt >= limitCnt)
								break;
						}
					}
				}
			}

			resultCnt = 0;
			for (int i = 0; i < recent.recentDestList.size(); i++)
			{
				RecentInfo info = recent.recentDestList.get(i);
				if (info.mPointInfo.m_x == -1 && info.mPointInfo.m_y == -1)
				{
					String title = info.mPointInfo.GetName();
					if (title.matches("(?i)" + key + ".*") || title.matches("(?i).* " + key + ".*"))
					{
						NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH data = new NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH();
						if(data.fillDatas(5, null, title, null, -1))
						{
							tempAll.add(data);
							resultCnt++;
							if (resultCnt >= limitCnt)
								break;
						}
					}
				}
			}

			// Contacts are read inside a try block, so a failure such as a missing permission
			// drops only the contact rows.
			try
			{
				ArrayList<ContactInfo> datas = getContactDatas();
				resultCnt = 0;


				for (int i = 0; i < datas.size(); i++)
				{
					String title = datas.get(i).displayName;
					if (title.matches("(?i)" + key + ".*") || title.matches("(?i).* " + key + ".*"))
					{
						NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH data = new NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH();
						if(data.fillDatas(1, null, datas.get(i).displayName, datas.get(i).fullAddrss, -1))
						{
							tempAll.add(data);
							resultCnt++;
							if (resultCnt >= limitCnt)
								break;
						}
					}
				}
			} catch (Exception e)
			{
				e.getStackTrace();
			}

			// The rows are copied into a new list that onPostExecute hands to the outer PopResult
			// on the UI thread.
			PopResult = new ArrayList<NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH>();
			for (int i = 0; i < tempAll.size(); i++)
			{
				PopResult.add(tempAll.get(i));
			}

			return null;
		}

		@Override
		protected void onPostExecute(Exception result)
		{
			if (result == null && PopResult != null)
			{
				MapSearchProcess.this.PopResult = PopResult;
				if (PopResult.size() > 0)
				{
					showAutoCompResult(PopResult);
				} else
				{
					showAutoCompResult(null);
				}
			}
		}

	}

	AdapterView.OnItemLongClickListener itemAutoCompLongClickListener = new AdapterView.OnItemLongClickListener()
	{

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
		{

			// Deletion is offered only while the field is empty, when the recent list is shown. It
			// opens dialog 52 with the row under deletePosition, and returning true consumes the
			// long press so no click follows.
			if (autoCompAdapter == null || PopResult == null || inputMapSearch.getText().length() > 0)
				return true;

			Bundle bundle = new Bundle();
			bundle.putInt("deletePosition", position);
			navcore.showDialog(52, bundle);

			return true;
		}
	};

	/**
	 * The back button in extended map mode undoes one search step.
	 */
	View.OnClickListener minimumButtonListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			// Close the current search step
			closeSearchStep();
		}
	};

	/**
	 * Map-centre point set by the refresh button, or the current position stored by the POI task.
	 */
	private ENPOINT searchLocation = null;
	/**
	 * Set only by the refresh button and cleared by startKeywordSearch, so a single keyword search
	 * uses searchLocation.
	 */
	private boolean searchCheck = false;

	View.OnClickListener minimumRefreshListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{

			// Search again around the current map center
			byte[] center = new byte[8];

			// A -1 result from getMapCenter leaves searchLocation null, and the search falls back
			// to the current position.
			if (EnNavCore2Activity.getMapCenter(center) != -1)
			{
				searchLocation = StringUtil.bytes2ENPOINT(center, 0);
			} else
			{
				searchLocation = null;
			}

			if (isExtendedMapOpened)
			{
				isExtendedMapOpened = false;
				closeExtendMapMode();

				navcore.removeBrowseMapTab();
				EnNavCore2Activity.resetSelectOneBoxSearchPoiIcon();
			}

			// A POI refresh repeats the original category index; a keyword refresh repeats
			// searchKeyword without saving it to recents again.
			if (isPOIResultOpened)
			{
				startPOISearch(poiOriginalIndex);
			} else
			{
				needKeywordSave = false;
				searchCheck = true;
				startKeywordSearch(searchKeyword);
			}
		}
	};

	/**
	 * Shows the no-result dialog, created once and reused later. Its OK button clears every layer
	 * flag and reopens auto-complete for the text still in the field. The keyboard follows after
	 * 200 ms, or after 500 ms when the slide menu is closed first.
	 */
	private void notSearchDialog()
	{
		if (list_autoComp.getVisibility() == View.VISIBLE)
			list_autoComp.setVisibility(View.GONE);

		if (progress != null && progress.isShowing())
			progress.dismiss();

		if (notSearchDialog != null && notSearchDialog.isShowing())
			notSearchDialog.dismiss();

		if (notSearchDialog == null)
		{
			notSearchDialog = new CustomDialog(pActivity, 1);
			notSearchDialog.setTitle(R.string.SEARCHRESULT);
			notSearchDialog.setMessage(pActivity.getString(R.string.NORESULT));

			notSearchDialog.setCancelable(false);
			notSearchDialog.setPositiveButton(pActivity.getString(R.string.OK), new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					int delay = 200;
					if (EnNavCore2Activity.slideMenuOut > 1)
					{
						delay = 500;
						navcore.btnSlideOff();
					}

					notSearchDialog.dismiss();

					isSearchResultOpened = false;
					isPOIResultOpened = false;
					isSelectedItemOpened = false;
					isExtendedMapOpened = false;

					isSearchProcessActivated = false;

					startAutoCompleteSearch();
					openKeyboard(delay);
				}
			});
			notSearchDialog.show();
		} else if (!notSearchDialog.isShowing())
		{
			notSearchDialog.show();
		}
	}
}
