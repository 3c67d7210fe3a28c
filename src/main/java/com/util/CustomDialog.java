/*
 * Builds one of several popup layouts in a single Dialog subclass, chosen by which constructor
 * runs: a progress spinner, a notice with zero to two buttons, a map-download info panel, a
 * selectable list, an expiry notice with a checkbox, or a route-restriction summary. Each
 * constructor stores its arguments in fields and then calls one init method. That method drops the
 * title bar, inflates a layout, takes navcore from GlobalVariable, makes the window background
 * transparent and looks up the views it needs. The public setters and list methods write into
 * those looked-up views, so each one works only after an init that looked up the views it touches.
 */
package com.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.config.Config;

import gogo3.address.AddressAdapter;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.favorite.FavoritCategoryAdapter;
import gogo3.favorite.FavoritRateAdapter;
import gogo3.favorite.RatingData;
import gogo3.settings.status.MemoryListAdapter;

import java.util.ArrayList;

/**
 * Custom dialog used for progress, notice, list, info and route restriction popups.
 */
public class CustomDialog extends Dialog {
	/**
	 * Values for mode_flag; makeList, getListData and setCategorySelected branch on 0, 1 and 7,
	 * and initInfoDialog checks for 11.
	 */
	public static final int DIALOG_FLAG_FAVORITE_CATEGORY = 0;
	public static final int DIALOG_FLAG_FAVORITE_RATING = 1;
	public static final int DAILOG_FLAG_CLEARROUTE_EXIT = 5;
	public static final int DAILOG_FLAG_EMAIL_CATEGORY = 6;
	public static final int DAILOG_FLAG_STORAGE_SELECT = 7;
	public static final int DAILOG_FLAG_ADDRESS_SEARCH_RESULT = 8;
	public static final int DIALOG_FLAG_INFO_MAP_DOWNLOAD = 11;

	private Context mContext;
	private EnNavCore2Activity navcore;
	
	/**
	 * Set only by the three- and four-argument constructors; otherwise it stays 0, which equals
	 * DIALOG_FLAG_FAVORITE_CATEGORY.
	 */
	public int mode_flag;
	/**
	 * In initDialog with one button, picks the list centre area instead of the plain message area;
	 * setList overwrites it later.
	 */
	public boolean mHasList = false;
	/**
	 * makeList does nothing unless the list constructor set this to true.
	 */
	private boolean isMakeList = false;

	private RelativeLayout popup_top;
	private RelativeLayout popup_center_nomal;
	private RelativeLayout popup_center_loading;
	private RelativeLayout popup_center_list;
	private RelativeLayout popup_center_listview;
	private RelativeLayout popup_bottom;
	private RelativeLayout popup_bottom_line;
	
	private TextView popup_title;
	private TextView popup_content;
	private RelativeLayout  popup_ok;
	private RelativeLayout  popup_cancel;
	
	private TextView tv_ok;
	private TextView tv_cancel;
	private CheckBox chk_caution;
	
	private ImageView img_loading;
	private ListView popup_listview;
	
	/**
	 * In initDialog, 0 shows the loading area with no buttons, 1 shows OK only and 2 shows OK and
	 * Cancel; constructors without a count leave it 0.
	 */
	private int mButtonCount = 0;

	/**
	 * Built fresh by makeList and rewritten by setCategorySelected; data_memory instead comes from
	 * setStorageListData.
	 */
	private ArrayList<CategoryData> data_cate;	
	private ArrayList<RatingData> data_rate;
	private ArrayList<String> data_memory;
	private AddressAdapter adapter_addr = null;

	private Button btClearRoute, btExit;
	private Config config;
	/**
	 * Texts for the route-restriction rows; null and "" both count as absent and leave their row
	 * as inflated.
	 */
	private String destChanged;
	private String restricted;
	private String avoid;
	
	private TextView tv_map_version_available;
	private TextView tv_map_version_latest;
	private TextView tv_period_map_updating;
	private TextView tv_map_version_check;

	// Progress dialog
	public CustomDialog(Context context) {
		// Progress form: spinner only, with popup_content hidden until setMessage shows it.
		super(context);

		mContext = context;
		initProgress();
	}

	public CustomDialog(Context context, int btnCount) {
		super(context);

		mContext = context;
		mButtonCount = btnCount;
		initDialog();
	}
	
	// Info dialog
	public CustomDialog(Context context, int btnCount, int flag) {
		// The same as the two-argument form, but the flag decides whether the map-version views
		// are looked up.
		super(context);

		mContext = context;
		mButtonCount = btnCount;
		mode_flag = flag;
		initInfoDialog();
	}

	// Expiry dialog with a checkbox
	public CustomDialog(Context context, Config config) {
		// The given Config is the object that the checkbox listener writes into and saves.
		super(context);

		mContext = context;
		this.config = config;
		initCheckboxDialog();
	}
	
	public CustomDialog(Context context, String destChanged, String restricted,String avoid) {
		super(context);

		mContext = context;
		this.destChanged = destChanged;
		this.restricted = restricted;
		this.avoid = avoid;
		initrestriction();
	}

	public CustomDialog(Context context, boolean hasList, int btnCount) {
		super(context);

		mContext = context;
		mButtonCount = btnCount;
		mHasList = hasList;
		initDialog();
	}

	// List dialog
	public CustomDialog(Context context, boolean isList, int btnCount, int flag) {
		// isList has to be true for makeList to fill the list.
		super(context);

		mContext = context;
		isMakeList = isList;
		mButtonCount = btnCount;
		mode_flag = flag;
		initListDialog();
	}

	private void initProgress(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_progress_dialog); //view progress dialog
		navcore = GlobalVariable.getInstance(mContext).navCoreActivity;

		initBackground();
		
		img_loading = (ImageView)findViewById(R.id.img_loading);

		// The cast requires the layout to give img_loading an animated background drawable; the
		// animation starts as soon as the dialog is built.
		Animatable spinner = (Animatable)img_loading.getBackground(); 
		spinner.start();

		popup_content = (TextView)findViewById(R.id.popup_content);
		
		if(popup_content.getVisibility() == View.VISIBLE){
			popup_content.setVisibility(View.GONE);
		}
		
	}

	private void initInfoDialog(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_info_dialog);
		// mContext must be an EnActivity, or this cast throws ClassCastException.
		Config mConfig = ((EnActivity)mContext).GetConfig();
		navcore = GlobalVariable.getInstance(mContext).navCoreActivity;

		initBackground();
		
		// The four-argument setMessage writes into these views, so it needs a dialog built with
		// DIALOG_FLAG_INFO_MAP_DOWNLOAD.
		if(mode_flag == DIALOG_FLAG_INFO_MAP_DOWNLOAD){
			tv_map_version_check = (TextView)findViewById(R.id.tv_map_version_check);
			tv_map_version_available  = (TextView)findViewById(R.id.tv_map_version_available);
			tv_map_version_latest = (TextView)findViewById(R.id.tv_map_version_latest);
			tv_period_map_updating = (TextView)findViewById(R.id.tv_period_map_updating);
		}

		popup_ok = (RelativeLayout)findViewById(R.id.popup_ok);
		tv_ok = (TextView)findViewById(R.id.tv_ok);
		popup_cancel = (RelativeLayout)findViewById(R.id.popup_cancel);
		tv_cancel = (TextView)findViewById(R.id.tv_cancel);
		popup_bottom_line  = (RelativeLayout)findViewById(R.id.popup_bottom_line);

		// REMAINDATECHECK shows Cancel and its divider line; when it is false only OK remains.
		if(mConfig.REMAINDATECHECK){
			popup_cancel.setVisibility(View.VISIBLE);
			tv_cancel.setVisibility(View.VISIBLE);
			popup_bottom_line.setVisibility(View.VISIBLE);
		}else{
			popup_cancel.setVisibility(View.GONE);
			tv_cancel.setVisibility(View.GONE);
			popup_bottom_line.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the title, the list container, the list and OK are looked up here, so the
	 * negative-button and message setters have no view to write into in this mode.
	 */
	private void initListDialog(){
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.custom_list_dialog);
		
		navcore = GlobalVariable.getInstance(mContext).navCoreActivity;

		initBackground(); 
		
		popup_top = (RelativeLayout)findViewById(R.id.popup_top);
		popup_title = (TextView)findViewById(R.id.popup_title);
		
		popup_center_listview = (RelativeLayout)findViewById(R.id.popup_center_listview);
		popup_listview = (ListView)findViewById(R.id.popup_listview);
		
		popup_ok = (RelativeLayout)findViewById(R.id.popup_ok);
		tv_ok = (TextView)findViewById(R.id.tv_ok);
	}

	private void initDialog(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		navcore = GlobalVariable.getInstance(mContext).navCoreActivity;

		initBackground();

		popup_top = (RelativeLayout)findViewById(R.id.popup_top);
		popup_title = (TextView)findViewById(R.id.popup_title);
		popup_center_nomal = (RelativeLayout)findViewById(R.id.popup_center_nomal);
		popup_center_loading = (RelativeLayout)findViewById(R.id.popup_center_loading);
		popup_center_list = (RelativeLayout)findViewById(R.id.popup_center_list);
		popup_content = (TextView)findViewById(R.id.popup_content);
		popup_bottom = (RelativeLayout)findViewById(R.id.popup_bottom);
		popup_ok = (RelativeLayout)findViewById(R.id.popup_ok);
		tv_ok = (TextView)findViewById(R.id.tv_ok);
		popup_cancel = (RelativeLayout)findViewById(R.id.popup_cancel);
		tv_cancel = (TextView)findViewById(R.id.tv_cancel);
		popup_bottom_line  = (RelativeLayout)findViewById(R.id.popup_bottom_line);
		btClearRoute = (Button)findViewById(R.id.btClearRoute);
		btExit = (Button)findViewById(R.id.btExit);

		// Every notice starts with the NOTICE title until setTitle or setList replaces it.
		popup_title.setText(R.string.NOTICE);
		
		switch (mButtonCount) {
		case 0:
			popup_center_nomal.setVisibility(View.GONE);
			popup_center_loading.setVisibility(View.VISIBLE);
			popup_center_list.setVisibility(View.GONE);
			popup_bottom.setVisibility(View.GONE);
			break;
		case 1:
			if(mHasList){
				popup_center_nomal.setVisibility(View.GONE);
				popup_center_loading.setVisibility(View.GONE);
				popup_center_list.setVisibility(View.VISIBLE);
			}else{
				popup_center_nomal.setVisibility(View.VISIBLE);
				popup_center_loading.setVisibility(View.GONE);
				popup_center_list.setVisibility(View.GONE);
			}

			popup_ok.setVisibility(View.VISIBLE);
			popup_cancel.setVisibility(View.GONE);
			popup_bottom_line.setVisibility(View.GONE);

			// getLayoutParams is typed as ViewGroup.LayoutParams, so only the label's width and
			// height carry over into the new params, and all four margins become zero.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tv_ok.getLayoutParams());
			params.setMargins(0, 0, 0, 0);
			tv_ok.setLayoutParams(params);
			break;
		case 2:
			popup_center_nomal.setVisibility(View.VISIBLE);
			popup_center_loading.setVisibility(View.GONE);
			popup_center_list.setVisibility(View.GONE);
			popup_ok.setVisibility(View.VISIBLE);
			popup_cancel.setVisibility(View.VISIBLE);
			popup_bottom_line.setVisibility(View.VISIBLE);
			break;

		// Any other count leaves each area as the layout inflated it.
		default:
			break;
		}
	}

	private void initrestriction() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.route_dialog);
		
		// Row one shows destChanged, row two shows the UNABLEAVOIDANCEMSG string, row three shows
		// restricted and row four shows avoid; the padding views sit before rows two and three.
		RelativeLayout firstpopup_nomal = (RelativeLayout)findViewById(R.id.popup_first_nomal);
		TextView firsttext = (TextView)findViewById(R.id.dialog_first_text);
		RelativeLayout secondpadding = (RelativeLayout)findViewById(R.id.second_padding_view);
		RelativeLayout secondpopup_nomal = (RelativeLayout)findViewById(R.id.popup_second_nomal);
		TextView secondtext = (TextView)findViewById(R.id.dialog_second_text);
		RelativeLayout thirdpadding = (RelativeLayout)findViewById(R.id.third_padding_view);
		RelativeLayout thirdpopup_nomal = (RelativeLayout)findViewById(R.id.popup_third_nomal);
		TextView thirdtext = (TextView)findViewById(R.id.dialog_third_text);
		RelativeLayout fourthpopup_nomal = (RelativeLayout)findViewById(R.id.popup_forth_nomal);
		TextView fourthtext=(TextView)findViewById(R.id.dialog_forth_text);
	    
		
		navcore = GlobalVariable.getInstance(mContext).navCoreActivity;

		initBackground();

		popup_top = (RelativeLayout)findViewById(R.id.popup_top);
		popup_title = (TextView)findViewById(R.id.popup_title);
		popup_ok = (RelativeLayout)findViewById(R.id.popup_ok);
		tv_ok = (TextView)findViewById(R.id.tv_ok);

		popup_ok.setVisibility(View.VISIBLE);
		
		// A non-empty destination notice always gets the first row, whatever the vehicle setting.
		if(destChanged!=null && !"".equals(destChanged)){
			firsttext.setText(destChanged);
			firstpopup_nomal.setVisibility(View.VISIBLE);		
		}
	
		
		// With SELECTVEHICLE 0, the restricted and avoid texts are both shown; with any other
		// value only avoid is used and restricted is ignored.
		if(((EnActivity)mContext).GetConfig().SELECTVEHICLE == 0){		
			// This if has no braces, so the else further down belongs to it, and the if/else
			// nested inside covers the case where restricted is empty.
			if(restricted==null || "".equals(restricted))
				if(avoid==null || "".equals(avoid)){
					// Restricted and avoid are both empty, so only the first row (if any) stays
					// visible.
					return;
				}else{
					// Example: destChanged "D", restricted "" and avoid "A" give row one "D",
					// padding, the avoidance message, padding, then row four "A", with row three
					// left as inflated.
					if(destChanged!=null && !"".equals(destChanged)){
						secondpadding.setVisibility(View.VISIBLE);	
					}
					secondtext.setText(R.string.UNABLEAVOIDANCEMSG);
					secondpopup_nomal.setVisibility(View.VISIBLE);
					thirdpadding.setVisibility(View.VISIBLE);
					if(restricted!=null && !"".equals(restricted)){
						thirdtext.setText(restricted);
						thirdpopup_nomal.setVisibility(View.VISIBLE);	
					}
					if(avoid!=null && !"".equals(avoid)){
						fourthtext.setText(avoid);
						fourthpopup_nomal.setVisibility(View.VISIBLE);	
					}
				}	
				
			else{
				// Restricted is non-empty here; the padding before row two appears only when row
				// one is showing.
				if(destChanged!=null && !"".equals(destChanged)){
					secondpadding.setVisibility(View.VISIBLE);	
				}
				secondtext.setText(R.string.UNABLEAVOIDANCEMSG);
				secondpopup_nomal.setVisibility(View.VISIBLE);
				thirdpadding.setVisibility(View.VISIBLE);
				thirdtext.setText(restricted);
				thirdpopup_nomal.setVisibility(View.VISIBLE);	
	
				if(avoid!=null && !"".equals(avoid)){
					fourthtext.setText(avoid);
					fourthpopup_nomal.setVisibility(View.VISIBLE);	
				}
			}
		}
		else{
			// With SELECTVEHICLE not 0, the avoidance message and row four appear only when avoid
			// is non-empty; the third padding still shows, but row three stays as inflated.
			if(avoid!=null && !"".equals(avoid)){
				if(destChanged!=null && !"".equals(destChanged)){
					secondpadding.setVisibility(View.VISIBLE);	
				}
				secondtext.setText(R.string.UNABLEAVOIDANCEMSG);
				secondpopup_nomal.setVisibility(View.VISIBLE);
				thirdpadding.setVisibility(View.VISIBLE);			
				if(avoid!=null && !"".equals(avoid)){
					fourthtext.setText(avoid);
					fourthpopup_nomal.setVisibility(View.VISIBLE);	
				}
			}
		}


	}
	
	private void initCheckboxDialog(){

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.expired_dialog);
		navcore = GlobalVariable.getInstance(mContext).navCoreActivity;
		initBackground();

		popup_top = (RelativeLayout)findViewById(R.id.popup_top);
		popup_title = (TextView)findViewById(R.id.popup_title);
		
		chk_caution = (CheckBox)findViewById(R.id.check_caution);
		chk_caution.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { // persist the checkbox state
				// Every toggle writes the flag and saves the whole config immediately, not when
				// the dialog closes.
				config.EXPIRED_CHECKBOX_CHECK = isChecked;
				config.saveConfig(mContext);
			}
		});

		popup_ok = (RelativeLayout)findViewById(R.id.popup_ok);
		tv_ok = (TextView)findViewById(R.id.tv_ok);
		popup_cancel = (RelativeLayout)findViewById(R.id.popup_cancel);
		tv_cancel = (TextView)findViewById(R.id.tv_cancel);

	}

	/**
	 * Keeps the current window size and makes the window background transparent.
	 */
	private void initBackground(){
		// Puts the window's current width and height back unchanged and clears the window
		// background, so only the inflated layout's own drawables are visible.
		int dlHeight = getWindow().getAttributes().height;
		int dlWidth = getWindow().getAttributes().width;
		getWindow().setLayout(dlWidth, dlHeight);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * Sets the title text and shows the title area.
	 */
	@Override
	public void setTitle(int resId) {
		// The text is resolved through navcore rather than mContext. The empty branch below leaves
		// a visible title bar as it is and only shows it when it is hidden.
		popup_title.setText(navcore.getString(resId));
		if(popup_top.getVisibility() ==  View.VISIBLE);
		else{
			popup_top.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the title text.
	 */
	@Override
	public void setTitle(CharSequence title) {
		// Unlike the resource-id form, this one does not show a hidden title bar.
		popup_title.setText(title);
	}
	
	/**
	 * Sets the message text.
	 */
	public void setMessage(int resId) {

		// Shows the message view again after initProgress has hidden it.
		if(popup_content.getVisibility() == View.GONE){
			popup_content.setVisibility(View.VISIBLE);
		}

		popup_content.setText(navcore.getString(resId));
	}

	/**
	 * Sets the message text.
	 * @param message
	 */
	public void setMessage(CharSequence message) {
		if(popup_content.getVisibility() == View.GONE){
			popup_content.setVisibility(View.VISIBLE);
		}
		
		popup_content.setText(message);
	}
	
	public void setMessage(CharSequence cs_available, CharSequence cs_latest, CharSequence cs_updating, CharSequence cs_check) {
		// Works only for the map-download info dialog, whose init looked up these four views.
		Config mConfig = ((EnActivity)mContext).GetConfig();
		
		// Example: an empty latest-version text sets both version lines to 16dip; any other text
		// sets both to 14dip.
		if(cs_latest.equals("")){
			tv_map_version_available.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
			tv_map_version_latest.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		}else{
			tv_map_version_available.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
			tv_map_version_latest.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
		}
		
		tv_map_version_available.setText(cs_available);
		tv_map_version_latest.setText(cs_latest);
		tv_period_map_updating.setText(cs_updating);
		
		// The same REMAINDATECHECK flag that decides whether Cancel is shown also picks the colour
		// of the check line.
		if(mConfig.REMAINDATECHECK){
			tv_map_version_check.setTextColor(mContext.getResources().getColor(R.color.myvehicle_hint_text_color));
		}else{
			tv_map_version_check.setTextColor(mContext.getResources().getColor(R.color.myvehicle_unit_text_color));
		}
		
		tv_map_version_check.setText(cs_check);
	}

	/**
	 * Sets the positive button text and listener.
	 * @param resId
	 * @param listener
	 */
	public void setPositiveButton(int resId, View.OnClickListener listener) {
		tv_ok.setText(navcore.getString(resId));
		// The listener is set on the whole OK container, not on its text label.
		popup_ok.setOnClickListener(listener);
	}

	/**
	 * Sets the positive button text and listener.
	 * @param useResource
	 * @param listener
	 */
	public void setPositiveButton(CharSequence useResource,
			View.OnClickListener listener) {
		tv_ok.setText(useResource);
		popup_ok.setOnClickListener(listener);

	}

	/**
	 * Sets the negative button text and listener.
	 * @param resId
	 * @param listener
	 */
	public void setNegativeButton(int resId,
			View.OnClickListener listener) {
		tv_cancel.setText(navcore.getString(resId));
		// Requires popup_cancel, which only the notice, info and checkbox inits look up.
		popup_cancel.setOnClickListener(listener);
	}

	/**
	 * Sets the negative button text and listener.
	 * @param useResource
	 * @param listener
	 */
	public void setNegativeButton(CharSequence useResource,
			View.OnClickListener listener) {
		tv_cancel.setText(useResource);
		popup_cancel.setOnClickListener(listener);
	}

	/**
	 * Returns the OK button ID.
	 */
	public int getPositiveID(){
		// Returns 0 unless the count is 1 or 2, including the constructors that never set a count.
		if(mButtonCount != 1 && mButtonCount !=2) return 0;
		return popup_ok.getId();
	}

	/**
	 * Returns the Cancel button ID.
	 */
	public int getNegativeID(){
		// Only the two-button notice reports a Cancel id; every other count gets 0.
		if(mButtonCount==2) return popup_cancel.getId();
		else return 0;
	}

	/**
	 * Shows the clear route and exit buttons.
	 * @param hasList
	 * @param clearRouteListener
	 * @param exitListener
	 */
	public void setList(boolean hasList, View.OnClickListener clearRouteListener,
			View.OnClickListener exitListener) {
		// Only initDialog looks up the two buttons, so this needs a notice dialog. When hasList is
		// false nothing changes except the stored flag.
		mHasList = hasList;
		if(mHasList){
			popup_title.setText(navcore.getString(R.string.CLEAREXITMESSAGE));
			btClearRoute.setText(navcore.getString(R.string.CLEARROUTE));
			btClearRoute.setVisibility(View.VISIBLE);
			btClearRoute.setFocusable(true);
			btClearRoute.setOnClickListener(clearRouteListener);

			// The exit label is two strings joined with one space.
			btExit.setText(navcore.getString(R.string.EXITAPP) + " " + navcore.getString(R.string.AXXERA));
			btExit.setVisibility(View.VISIBLE);
			btExit.setFocusable(true);
			btExit.setOnClickListener(exitListener);
		}
	}


	/**
	 * Returns the clear route button ID if it is visible.
	 */
	public int getClearRouteID(){
		// Returns 0 while the button is invisible or gone, such as before setList(true, ...).
		if(btClearRoute.getVisibility() == View.VISIBLE) return btClearRoute.getId();
		else return 0;
	}

	/**
	 * Returns the exit button ID if it is visible.
	 */
	public int getExitID(){
		if(btExit.getVisibility() == View.VISIBLE) return btExit.getId();
		else return 0;
	}

	
	/**
	 * Fills the ListView according to the mode.
	 * @param listener
	 */
	public void makeList(AdapterView.OnItemClickListener listener){

		// Each call builds new category or rating lists, so earlier selections are lost; the
		// category list gets 7 entries and the rating list gets 5.
		if(isMakeList){
			switch (mode_flag) {
			case DIALOG_FLAG_FAVORITE_CATEGORY:
				data_cate = new ArrayList<CategoryData>(); 
				getListData();
				FavoritCategoryAdapter adapter_fav = new FavoritCategoryAdapter(mContext, data_cate);
				popup_listview.setAdapter(adapter_fav);
				popup_listview.setOnItemClickListener(listener);

				break;
			case DIALOG_FLAG_FAVORITE_RATING:

				data_rate = new ArrayList<RatingData>();
				getListData();
				FavoritRateAdapter adapter_sta = new FavoritRateAdapter(mContext, data_rate);
				popup_listview.setAdapter(adapter_sta);
				popup_listview.setOnItemClickListener(listener);
				break;
				
			case DAILOG_FLAG_STORAGE_SELECT:
				
				// Uses the list that setStorageListData stored, so that method has to run first.
				MemoryListAdapter adapter = new MemoryListAdapter(mContext, data_memory);
				popup_listview.setAdapter(adapter);
				popup_listview.setOnItemClickListener(listener);
				break;
			}
		}
	}
	
	public void makeItemList(ArrayList<String> list, AdapterView.OnItemClickListener listener){
			// Works in any mode and ignores isMakeList, but it needs popup_listview, which only
			// the list constructor looks up.
			adapter_addr = new AddressAdapter(mContext, list);
			popup_listview.setAdapter(adapter_addr);
			popup_listview.setOnItemClickListener(listener);
	}
	
	// Adds the list items for the current mode
	public void getListData(){
		// Appends to lists that makeList created, so calling it first hits a null list and calling
		// it again adds duplicate entries. Other flags add nothing.
		switch (mode_flag) {
			case DIALOG_FLAG_FAVORITE_CATEGORY:
				data_cate.add(new CategoryData(R.drawable.icon_cate_l_food_d, R.drawable.icon_cate_l_food_n, R.string.RESTAURANTS, false));
				data_cate.add(new CategoryData(R.drawable.icon_cate_l_shopping_d, R.drawable.icon_cate_l_shopping_n, R.string.SHOPPING, false));
				data_cate.add(new CategoryData(R.drawable.icon_cate_l_lodging_d, R.drawable.icon_cate_l_lodging_n, R.string.HOTELS, false));
				data_cate.add(new CategoryData(R.drawable.icon_cate_l_trip_d, R.drawable.icon_cate_l_trip_n, R.string.TOURISTATTRACTION, false));
				data_cate.add(new CategoryData(R.drawable.icon_cate_l_entertainment_d, R.drawable.icon_cate_l_entertainment_n, R.string.ENTERTAIN, false));
				data_cate.add(new CategoryData(R.drawable.icon_cate_l_photo_d, R.drawable.icon_cate_l_photo_n, R.string.PHOTOZONE, false));
				data_cate.add(new CategoryData(R.drawable.icon_cate_l_etc_d, R.drawable.icon_cate_l_etc_n, R.string.ETC, false));
				
				break;
				
			case DIALOG_FLAG_FAVORITE_RATING:
				data_rate.add(new RatingData(R.drawable.icon_star_l_1 , false));
				data_rate.add(new RatingData(R.drawable.icon_star_l_2 , false));
				data_rate.add(new RatingData(R.drawable.icon_star_l_3 , false));
				data_rate.add(new RatingData(R.drawable.icon_star_l_4 , false));
				data_rate.add(new RatingData(R.drawable.icon_star_l_5 , false));
				break;
		}
	}

	/**
	 * Marks the item at the given position as selected and all others as unselected.
	 * @param position
	 */
	public void setCategorySelected(int position){
		// Replaces each entry with a new object that keeps its ids and sets the flag only at the
		// given index; for example, position 2 of 7 marks the third item. An index outside the
		// list clears every flag.
		switch (mode_flag) {
		case DIALOG_FLAG_FAVORITE_CATEGORY:

			// A null or empty list, meaning makeList has not run in this mode, leaves everything
			// unchanged.
			if(data_cate != null && !data_cate.isEmpty()){
				for(int i = 0; i < data_cate.size(); i++){
					int cIdx = data_cate.get(i).imageID;
					int sIdx = data_cate.get(i).selectImageId;
					int tIdx = data_cate.get(i).textID;

					if(i == position){
						data_cate.set(i, new CategoryData(cIdx, sIdx, tIdx, true));
					}else{
						data_cate.set(i, new CategoryData(cIdx, sIdx, tIdx, false));
					}
				}
			}
			break;
			
		case DIALOG_FLAG_FAVORITE_RATING:
			if(data_rate != null && !data_rate.isEmpty()){
				for(int i = 0; i < data_rate.size(); i++){
					int sIdx = data_rate.get(i).imageID;

					if(i == position){
						data_rate.set(i, new RatingData(sIdx, true));
					}else{
						data_rate.set(i, new RatingData(sIdx, false));
					}
				}
			}
			break;
		}
	}

	public void setStorageListData(ArrayList<String> list) {
		// Keeps the caller's list object rather than a copy, and lets the list area's height
		// follow its content.
		data_memory = list;
		
		popup_center_listview.setBackgroundResource(R.drawable.popup_bg_top);
		popup_center_listview.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
	}
	
	/**
	 * Inner class, so each instance belongs to a dialog. It holds the normal and selected icon
	 * ids, the label string id and whether the entry is selected.
	 */
	public class CategoryData{
		public int imageID;
		public int selectImageId;
		public int textID;
		public boolean ischeck;

		/**
		 * The arguments are, in order, the normal icon, the selected icon, the label resource and
		 * the selected flag.
		 */
		public CategoryData(int n, int k, int t, boolean check){
			imageID = n;
			selectImageId = k;
			textID = t;
			ischeck = check;
		}
	}
}
