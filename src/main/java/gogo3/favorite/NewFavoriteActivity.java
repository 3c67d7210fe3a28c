/*
 * Collects a favorite place as a Favorite (name, address, phone, review, details, registrant,
 * category, rating and photo slots) and writes it through FavoriteDBManager on a background task.
 * onCreate reads prevMode, sort and favoriteParcel from the intent. On a first launch initPrevData
 * then starts a new Favorite, possibly prefilled from map coordinates, or loads an existing record
 * when action is 1; after recreation the saved instance state is used instead. Addresses arrive
 * through onNewIntent from screens started with prevMode 62, and photos arrive through
 * onActivityResult. Two bottom panels, for photo options and for the address source, slide in and
 * out; their animation listeners flip the visibility flags that every open and close call checks.
 * Saving runs btnSave, then saveDialog, then saveFavoriteData, whose onPostExecute picks the next
 * screen from isEdit and prevMode.
 */
package gogo3.favorite;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.address.EditCityActivity;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.poi.POIMainActivity;
import gogo3.view.BackEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 새롭게 즐겨찾기를 등록할 때 사용되는 Activity. 
 */
public class NewFavoriteActivity extends EnActivity {

	/* -- Activity Request Code -- */
	public static final int	REQ_CATEGORY	= 0;
	/**
	 * Request codes for startActivityForResult; this class starts only REQ_PHOTO and REQ_CAMERA,
	 * and onActivityResult has its own branches for those two and REQ_CATEGORY, while any other
	 * code reaches the default branch, which closes the address panel.
	 */
	public static final int	REQ_NAME		= 1;
	public static final int	REQ_ADDRESS		= 2;
	public static final int	REQ_TELNO		= 3;
	public static final int	REQ_REVIEW		= 4;
	public static final int	REQ_PHOTO		= 5;
	public static final int	REQ_DETAILS		= 6;
	public static final int REQ_CAMERA		= 7;

	/* -- value -- */
	private final int		NAME_MAX_LENGTH	= 50;
	/**
	 * Screen code from the prevMode extra, 0 when absent; it decides whether initPrevData prefills
	 * coordinates (0, 1, 4, 8, 30), how back() leaves the screen, and where onPostExecute goes
	 * after a save.
	 */
	private int				prevMode;
	/**
	 * Holds the last bitmap read from the picture table in initPrevData; each one read is also
	 * stored in editFavorite.images.
	 */
	public Bitmap			bitmap;
	/**
	 * Sort order from the sort extra, passed unchanged to FavoriteListActivity whenever this
	 * screen returns there.
	 */
	private int				sort;

	/* -- object -- */
	Favorite				editFavorite;
	/**
	 * A new task is created for each confirmed save, because an AsyncTask instance can be executed
	 * only once.
	 */
	private saveFavoriteData saveAsync		= null;
	/**
	 * Non-null when the caller passes an existing favorite; together with action extra 1 it makes
	 * initPrevData load that record by ID for editing.
	 */
	private FavoriteParcel 	favoriteParcel;
	/**
	 * Main-thread handler that editListener uses to move focus to the next input after a delay.
	 */
	private Handler			handler;
	
	/* -- view -- */
	private LinearLayout	layout_newfavorite;
	private ImageView		categoryImage;
	private BackEditText	titleText;
	private Button			addressText;
	private BackEditText	telNoText;
	private BackEditText	reviewText;
	private BackEditText	editerText;
	private BackEditText	detailsText;
	private ImageView		img_star;
	/**
	 * OptionsMenu is the photo options panel and OptionsMenu_addr the address source panel;
	 * outsideOption is the single cover behind both, and the outsideOption method closes whichever
	 * panel is open.
	 */
	private View			OptionsMenu, OptionsMenu_addr, outsideOption;
	/**
	 * Each panel has its own in and out pair so that each listener toggles only its own flag, even
	 * though both pairs load the same move-up and move-down resources.
	 */
	private Animation		menuIn, menuOut, menuIn_addr, menuOut_addr;
	private RelativeLayout	defaultPhotoOptionLayout, takePhotoOptionLayout, deletePhotoOptionLayout;
	/**
	 * Flipped only when an animation ends, and the listener reads the direction from this flag
	 * rather than from which animation ran; so menuOut closes the panel only while the flag is
	 * true, which is why callers check it first.
	 */
	private boolean			isOptionsVisible			= false;
	private boolean			isOptionsVisible_addr		= false;
	private boolean 		isEdit;
	/**
	 * Slot the photo panel acts on; set by a grid click and, before a new photo is stored, moved
	 * to the first empty slot.
	 */
	private int				selectedImage				= 0;
	
	/**
	 * Refers to whichever of dialog_category or dialog_rating was shown last, so
	 * onRetainNonConfigurationInstance can tell which kind to reopen.
	 */
	private Dialog			dialog;
	public GridView			grid_photo;
	public photoAdapter 	grid_adapter;
	public ListView			listView, listView_land;
	public CustomDialog 	dialog_category, dialog_rating, mDialog = null, progress;
	/**
	 * Media cursor from the latest album pick; each pick replaces the reference, and onDestroy
	 * closes the last one.
	 */
	protected Cursor		cursor;
	
	/* -- to control the vibility OutsideView -- */
	private View			keyboardOutside;
	/**
	 * The five text inputs in the order the keyboard action key walks through them: name, phone,
	 * review, details, registrant.
	 */
	private BackEditText[]	inputList;
	/**
	 * navigationBarHeight is read from the system dimension on Android N and later and stays 0
	 * otherwise; while the bar is hidden that height is added to the viewport side the bar
	 * occupied.
	 */
	private int				navigationBarHeight = 0, viewPortWidth, viewPortHeight;
	
	@Override
	protected void onDestroy()
	{
		// Removes the keep-screen-on flag that onCreate adds for the life of this screen.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
		
		// Closes the cursor left by the most recent album pick; without any pick it stays null.
		if( cursor != null )
			cursor.close();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.favorite_activity_new_favorite);
		setTitleBarText(R.string.FAVORITE_ADD);

		overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
		Intent intent = getIntent();
		// prevMode and sort both default to 0 when their extras are missing.
		prevMode = intent.getIntExtra("prevMode", 0);
		sort = getIntent().getIntExtra("sort", 0);
		// A missing parcel gives null, which initPrevData treats as creating a new favorite.
		favoriteParcel = (FavoriteParcel) getIntent().getParcelableExtra("favoriteParcel");
		
		// Views must be bound here, before initPrevData or the restore branch below writes text
		// into them.
		initViews();
		handler = new Handler();
		
		defaultPhotoOptionLayout = (RelativeLayout) findViewById(R.id.option_layout_zero);
		defaultPhotoOptionLayout.setNextFocusUpId(defaultPhotoOptionLayout.getId());
		takePhotoOptionLayout = (RelativeLayout) findViewById(R.id.option_layout_first);
		deletePhotoOptionLayout = (RelativeLayout) findViewById(R.id.option_layout_third);
		grid_photo = (GridView)findViewById(R.id.grid_photo);

		LayoutParams grid_params = new LayoutParams(grid_photo.getLayoutParams());
		
		// The grid height is taken from the display width in portrait and the display height in
		// landscape, each through StringUtil with divisor 5; onConfigurationChanged repeats the
		// same rule.
		if(OrientationControl.isPortrait(this))
			grid_params.height = StringUtil.getDisplayWidthDiv(this, 5);
		else
			grid_params.height = StringUtil.getDisplayHeightDiv(this, 5);
		
		grid_photo.setLayoutParams(grid_params);

		// On a first launch the intent decides the content; after recreation the saved Favorite,
		// edit flag, panel state and selected slot take its place.
		if( savedInstanceState == null ) {
			initPrevData();
		}
		else {
			editFavorite = (Favorite) savedInstanceState.getParcelable("editFavorite");	
			isEdit = savedInstanceState.getBoolean("isEdit");	
			isOptionsVisible = savedInstanceState.getBoolean("isOptionsVisible");
			selectedImage = savedInstanceState.getInt("selectedImage");
			
			// The panel is shown directly because the slide-in animation that normally makes it
			// visible does not replay; the flag is already true, so a later menuOut closes it.
			if( isOptionsVisible ) {
				OptionsMenu.setVisibility(View.VISIBLE);
				outsideOption.setVisibility(View.VISIBLE);
			}

			if ( editFavorite.pointInfo.m_strName != null && editFavorite.pointInfo.m_strName.length() > 0 )
				titleText.setText(editFavorite.pointInfo.m_strName);

			// Text is set only when the full address has characters, so an empty address leaves
			// the button's layout text as it is.
			if( editFavorite.pointInfo.m_AddrInfo != null && editFavorite.pointInfo.m_AddrInfo.GetFullAddress( false ).length() > 0 )
				addressText.setText(editFavorite.pointInfo.m_AddrInfo.GetFullAddress( false ));
			
			if ( editFavorite.pointInfo.m_AddrInfo.strPhoneNo != null && editFavorite.pointInfo.m_AddrInfo.strPhoneNo.length() > 0 )
				telNoText.setText(editFavorite.pointInfo.m_AddrInfo.strPhoneNo);
			
			if ( editFavorite.review != null && editFavorite.review.length() > 0 )
				reviewText.setText(editFavorite.review);

			if ( editFavorite.details != null && editFavorite.details.length() > 0 )
				detailsText.setText(editFavorite.details);

			if ( editFavorite.registrant != null && editFavorite.registrant.length() > 0 )
				editerText.setText(editFavorite.registrant);

			// Shows the set-default and delete rows when the restored slot holds a photo, matching
			// what btnOption would have shown for it.
			if ( editFavorite.images[selectedImage] != null ){
				defaultPhotoOptionLayout.setVisibility(View.VISIBLE);
				deletePhotoOptionLayout.setVisibility(View.VISIBLE);
			}
		}
		
		grid_adapter = new photoAdapter( this, editFavorite.images, true );
		grid_photo.setAdapter( grid_adapter );
		// A tap on a grid cell opens the photo panel for that slot through btnOption.
		grid_photo.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				btnOption( position );
			}
		});
		// Selection changes made by keys only redraw the items so they reflect the current
		// selection.
		grid_photo.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				grid_adapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				grid_adapter.notifyDataSetChanged();
			}
		});
		// Gaining focus selects the first cell; losing it clears the selected state and redraws
		// the grid.
		grid_photo.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if( hasFocus ) {
					grid_photo.setSelection(0);
				}
				else {
					grid_photo.dispatchSetSelected(false);
					grid_adapter.notifyDataSetChanged();
				}
			}
		});

		if( isEdit )
			setTitleBarText(R.string.FAVORITE_EDIT);		

		// Both indicator images are drawn from editFavorite, which either branch above has set by
		// now.
		setStars();
		setCategoryImg();

		// The kind of dialog marked by onRetainNonConfigurationInstance is shown again once this
		// activity's own dialogs are built below.
		final Object retained = getLastNonConfigurationInstance();
		
		// The clicked position becomes CategoryType directly, so the list order must match the
		// cases in setCategoryImg: 0 food, 1 shopping, 2 lodging, 3 trip, 4 entertainment, 5
		// photo, 6 etc.
		dialog_category = new CustomDialog(this, true, 1, 0);
		dialog_category.makeList(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				editFavorite.CategoryType = position;
				setCategoryImg();
				dialog_category.dismiss();
			}
			
		});
		dialog_category.setPositiveButton(R.string.CANCEL, new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				dialog_category.dismiss();
			}
		});
		
		// The clicked position becomes rating directly; setStars then shows icon_star_m_ with
		// rating plus one, so position 2 shows icon_star_m_3.
		dialog_rating = new CustomDialog(this, true, 1, 1);
		dialog_rating.makeList(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				editFavorite.rating = position;
				setStars();
				dialog_rating.dismiss();
			}
			
		});
		dialog_rating.setPositiveButton(R.string.CANCEL, new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				dialog_rating.dismiss();
			}
		});
		
		// Value 1 stands for the rating dialog and any other integer for the category dialog; both
		// dialogs exist by this point, so they can be reopened.
		if (retained instanceof Integer) {
			if (((Integer) retained).intValue() == 1)
				btnStar(null);
			else
				btnCategory(null);
		}
		
		// Screen stays on while this form is open; onDestroy clears the flag again.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		keyboardOutside = findViewById(R.id.keyboardOutside);
		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);
		
		// fullScreenMode lives on the shared map activity, so this screen starts in the same
		// navigation-bar state the map is in and writes changes back to it.
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			View rootview = this.getWindow().getDecorView();
			Resources resources = this.getResources();

			// get navigation bar height
			int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			// An id of 0 means the platform defines no such dimension, which leaves the height at
			// 0 and makes the adjustments below no-ops.
			if (resId > 0) {
				navigationBarHeight = resources.getDimensionPixelSize(resId);
			}
			
			// On each system UI change the viewport is measured again: when the bar shows,
			// fullScreenMode is cleared and changeOrientation runs; when it hides, the bar height
			// is added to the width in landscape or the height in portrait, e.g. a 1794-pixel
			// landscape width with a 126-pixel bar becomes 1920, then changeOrientation gets that
			// width. Other values skip both but still apply the width.
			rootview.setOnSystemUiVisibilityChangeListener(
					new View.OnSystemUiVisibilityChangeListener() {
						@Override
						public void onSystemUiVisibilityChange(int visibility) {
							
							viewPortWidth = StringUtil.getDisPlayWidth(NewFavoriteActivity.this);
							viewPortHeight = StringUtil.getDisPlayHeight(NewFavoriteActivity.this);
							
							if(visibility == View.SYSTEM_UI_FLAG_VISIBLE)
							{
								navcore.fullScreenMode = false;
								changeOrientation();
							}
							else if(visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
							{
								navcore.fullScreenMode = true;
								if(!OrientationControl.isPortrait(NewFavoriteActivity.this)) //가로
									viewPortWidth = viewPortWidth + navigationBarHeight;
								else //세로
									viewPortHeight = viewPortHeight + navigationBarHeight;
								changeOrientation(viewPortWidth);
							}
							LayoutParams params = new LayoutParams(layout_newfavorite.getLayoutParams());
							params.width = viewPortWidth;
							layout_newfavorite.setLayoutParams(params);
						}
					});
			
			// Same adjustment once at startup, so a screen opened while the map is full screen is
			// sized correctly before any visibility change arrives.
			if(navcore.fullScreenMode)
			{
				if(!OrientationControl.isPortrait(NewFavoriteActivity.this)) //가로
					viewPortWidth = viewPortWidth + navigationBarHeight;
				else //세로
					viewPortHeight = viewPortHeight + navigationBarHeight;
				
				changeOrientation(viewPortWidth);
			}
			else
				changeOrientation();
			
			LayoutParams params = new LayoutParams(layout_newfavorite.getLayoutParams());
			params.width = viewPortWidth;
			layout_newfavorite.setLayoutParams(params);
		}
	}
	
	/**
	 * Click handler for the cover shown while an input has focus; it hides the cover and drops
	 * focus from the focused input, which hides the keyboard. v is unused, so callers pass null
	 * before leaving the screen.
	 */
	public void outsideKeyboard( View v ) {
		if( keyboardOutside.getVisibility() != View.GONE ) {
			keyboardOutside.setVisibility(View.GONE);
			
			for(int i=0; i<inputList.length; i++) {
				if( inputList[i].isFocused() )
					inputList[i].clearFocusAndHideKB();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Stores exactly the four values that onCreate's restore branch reads back, under the same
		// keys.
		super.onSaveInstanceState(outState);
		outState.putParcelable("editFavorite", editFavorite);
		outState.putBoolean("isEdit", isEdit);
		outState.putBoolean("isOptionsVisible", isOptionsVisible);
		outState.putInt("selectedImage", selectedImage);
	}
	
	/**
	 * A dialog that is showing is dismissed here and its kind is passed to the new instance, which
	 * shows its own dialog of that kind again in onCreate.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Only the category and rating dialogs are ever assigned to dialog, so only those two are
		// carried across a configuration change.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			return Integer.valueOf(dialog == dialog_rating ? 1 : 0);
		}
		return null;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * Three cases: no parcel starts a new favorite, prefilled from intent coordinates for prevMode
	 * 0, 1, 4, 8 or 30; a parcel with action 1 loads that record for editing; a parcel with any
	 * other action starts an empty new favorite.
	 */
	private void initPrevData()
	{
		if( favoriteParcel == null ) {
			isEdit = false;
			editFavorite = new Favorite();
			
			switch( prevMode ){
			case 0:
			case 4:
			case 1:
			case 8:
			case 30:
				editFavorite.pointInfo.m_x = getIntent().getIntExtra("lx", 0);
				editFavorite.pointInfo.m_y = getIntent().getIntExtra("ly", 0);
				AddressInfo addr = null;
				// Both coordinates must be non-zero to count as a point; the address comes from
				// the intent when given and is otherwise looked up from the coordinates.
				if( editFavorite.pointInfo.m_x != 0 && editFavorite.pointInfo.m_y != 0 ) {
					addr = (AddressInfo)getIntent().getSerializableExtra("address");
					if( addr == null )
						addr = StringUtil.GetAddressInfoByEnpoint( new ENPOINT( editFavorite.pointInfo.m_x, editFavorite.pointInfo.m_y ) );
					
					editFavorite.pointInfo.m_AddrInfo = addr;
					
					addressText.setText(editFavorite.pointInfo.m_AddrInfo.GetFullAddress( false ));
				}
				break;
			default:
				break;
			}
		} else if( getIntent().getIntExtra("action", 0) == 1) {
			// Edit mode: the record is reloaded from the database by the parcel's ID, and each
			// stored text field that is not null is copied into its input.
			FavoriteDBManager favoriteDB = FavoriteDBManager.getDBManager(this);
			editFavorite = favoriteDB.getFavoriteData( favoriteParcel.ID );
			isEdit = true;
			
			if ( editFavorite.pointInfo.m_strName != null )
				titleText.setText(editFavorite.pointInfo.m_strName);

			if( editFavorite.pointInfo.m_AddrInfo != null )
				addressText.setText(editFavorite.pointInfo.m_AddrInfo.GetFullAddress( false ));
			
			if ( editFavorite.pointInfo.m_AddrInfo.strPhoneNo != null )
				telNoText.setText(editFavorite.pointInfo.m_AddrInfo.strPhoneNo);
			
			if ( editFavorite.review != null )
				reviewText.setText(editFavorite.review);

			if ( editFavorite.details != null )
				detailsText.setText(editFavorite.details);

			if ( editFavorite.registrant != null )
				editerText.setText(editFavorite.registrant);
			
			// Thumbnail edge passed to the picture loader, using the same orientation rule as the
			// grid height.
			int temp = 0;
			int size;
			
			if( OrientationControl.isPortrait(this) )
				size = StringUtil.getDisplayWidthDiv(this, 5);
			else
				size = StringUtil.getDisplayHeightDiv(this, 5);
			
			// OutOfMemory 에러 처리
			do {
				// The loop body runs once: both normal completion and an OutOfMemoryError break
				// out, so a failure keeps the slots loaded so far and leaves the rest as they
				// were.
				try {
					for( int i=0; i<editFavorite.images.length; i++ ) {
						// imageNum of -1 marks a slot with no stored picture; any other value is a
						// picture row id.
						if(editFavorite.imageNum[i] != -1) {
							temp = editFavorite.imageNum[i];
							bitmap = favoriteDB.getBitmapImage(temp, size, size);
							editFavorite.images[i] = bitmap;
						}
					}
					break;
					
				} catch( OutOfMemoryError error ) {
					error.printStackTrace();
					break;
				}
			} while( true );
			
			if ( editFavorite.details != null )
				detailsText.setText(editFavorite.details);

		} else {
			editFavorite = new Favorite();
			isEdit = false;
		}
	}
	
	public void setStars(){
		// Finds the drawable by name at run time, so rating 0 shows icon_star_m_1 and rating 4
		// shows icon_star_m_5.
		int id = getResources().getIdentifier("@drawable/icon_star_m_" + (editFavorite.rating+1), "drawable", getPackageName());
		img_star.setImageResource(id);
	}
	
	private void setCategoryImg()
	{
		// A CategoryType outside 0 to 6 leaves the current image unchanged.
		switch( editFavorite.CategoryType ){
		case 0:
			categoryImage.setImageResource(R.drawable.icon_cate_l_food_n);
			break;
		case 1:
			categoryImage.setImageResource(R.drawable.icon_cate_l_shopping_n);
			break;
		case 2:
			categoryImage.setImageResource(R.drawable.icon_cate_l_lodging_n);
			break;
		case 3:
			categoryImage.setImageResource(R.drawable.icon_cate_l_trip_n);
			break;
		case 4:
			categoryImage.setImageResource(R.drawable.icon_cate_l_entertainment_n);
			break;
		case 5:
			categoryImage.setImageResource(R.drawable.icon_cate_l_photo_n);
			break;
		case 6:
			categoryImage.setImageResource(R.drawable.icon_cate_l_etc_n);
			break;
		}
		return;
	}

	private void initViews()
	{
		layout_newfavorite = (LinearLayout) findViewById(R.id.layout_newfavorite);
		categoryImage = (ImageView) findViewById(R.id.categoryImg);
		titleText = (BackEditText) findViewById(R.id.nameText);
		addressText = (Button) findViewById(R.id.addressText);
		telNoText = (BackEditText) findViewById(R.id.TelnoText);
		reviewText = (BackEditText) findViewById(R.id.reviewText_edit);
		editerText = (BackEditText) findViewById(R.id.editerText);
		detailsText = (BackEditText) findViewById(R.id.detailText);
		
		// The order here is the focus order used by editListener; the address is a button and is
		// not part of it.
		inputList = new BackEditText[5]; 
		inputList[0] = titleText;
		inputList[1] = telNoText;
		inputList[2] = reviewText;
		inputList[3] = detailsText;
		inputList[4] = editerText;
		
		// Every input shares the same focus listener and the same editor-action listener.
		for(int i=0; i<inputList.length; i++) {
			inputList[i].setOnFocusChangeListener( keyboardControl );
			inputList[i].setOnEditorActionListener( editListener );
		}
		
		img_star = (ImageView) findViewById(R.id.img_star);
		
		OptionsMenu = findViewById(R.id.optionsMenu);
		OptionsMenu_addr = findViewById(R.id.optionsMenu_addr);
		outsideOption = findViewById( R.id.outsideOptions );
		
		// Photo panel animations; one listener class serves both directions.
		menuIn = AnimationUtils.loadAnimation(this, R.anim.bottom_moveup);
		menuOut = AnimationUtils.loadAnimation(this, R.anim.bottom_movedown);
		menuIn.setAnimationListener(new FavoriteAnimationListner());
		menuOut.setAnimationListener(new FavoriteAnimationListner());
		
		menuIn_addr = AnimationUtils.loadAnimation(this, R.anim.bottom_moveup);
		menuOut_addr = AnimationUtils.loadAnimation(this, R.anim.bottom_movedown);
		menuIn_addr.setAnimationListener(new FavoriteAnimationListner_addr());
		menuOut_addr.setAnimationListener(new FavoriteAnimationListner_addr());
	}
	
	/**
	 * On the keyboard action key the focused input loses focus and, 500 ms later, the next input
	 * in inputList takes focus and shows the keyboard; the last input, registrant, just loses
	 * focus. Returning true consumes the action in every case.
	 */
	public TextView.OnEditorActionListener editListener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			for( int i=0; i<inputList.length; i++ ) {
				if( inputList[i].isFocused() ) {
					inputList[i].clearFocusAndHideKB();
					final int next = i + 1;
					if( next<inputList.length && inputList[next] != null ) {
						handler.postDelayed( new Runnable() {
							@Override
							public void run() {
								inputList[next].requestFocusAndShowKB();
								handler.removeCallbacksAndMessages(this);
							}
						}, 500);
					}
					break;
				}
			}
			
			return true;
		}
	};
	
	// edittext focus control
	public View.OnFocusChangeListener keyboardControl = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Shows the cover that outsideKeyboard listens on while an input has focus, and hides
			// it when focus leaves.
			if( hasFocus ) {
				((BackEditText)v).requestFocusAndShowKB();
				keyboardOutside.setVisibility(View.VISIBLE);
			} else {
				((BackEditText)v).clearFocusAndHideKB();
				keyboardOutside.setVisibility(View.GONE);
			}
		}
		
	};
	
	@Override
	protected void onNewIntent(Intent intent) {
		
		// Runs when a screen started with prevMode 62 brings this activity back with new lx, ly
		// and address extras; a zero coordinate leaves the current address as it was.
		overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
		
		LogUtil.logMethod( "Address \ufffd\u07be\u01bf\ufffd" );
		editFavorite.pointInfo.m_x = intent.getIntExtra("lx", 0);
		editFavorite.pointInfo.m_y = intent.getIntExtra("ly", 0);

		// Either coordinate being 0 means no point was chosen; otherwise the map mode is reset and
		// the address is taken from the intent or looked up from the coordinates.
		if ( !( editFavorite.pointInfo.m_x == 0 || editFavorite.pointInfo.m_y == 0 ) ) {
			GlobalVariable.getInstance(this).navCoreActivity.restoreBasicMapMode();
			AddressInfo addr = (AddressInfo)intent.getSerializableExtra("address");
			if( addr == null )
				addr = StringUtil.GetAddressInfoByEnpoint(new ENPOINT(editFavorite.pointInfo.m_x, editFavorite.pointInfo.m_y));
			addressText.setText( addr.GetFullAddress( false ) );
			editFavorite.pointInfo.m_AddrInfo = addr;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode ,Intent data )
	{
		// Results for request codes that this activity started or handles.
		switch(requestCode){
		case REQ_CATEGORY:
			if( resultCode == RESULT_OK ) {
				editFavorite.CategoryType = data.getIntExtra("category", 0);
				LogUtil.logMethod( "category : "+editFavorite.CategoryType );
				setCategoryImg();
			}
			break;
		case REQ_PHOTO:
			if ( resultCode == RESULT_OK ) {
				// A new photo goes into the first empty slot of 0 to 3; if all four are full,
				// selectedImage keeps the slot the user tapped and that photo is replaced.
				for( int i=0; i<4; i++ ) {
					if( editFavorite.images[ i ] == null ) {
						selectedImage = i;
						break;
					}
				}
				try{
					Uri selectedImageUri = data.getData();
					
					String[] projection = { MediaStore.Images.Media.DATA };
					// Resolves the picked content URI to a file path through the media DATA
					// column.
					cursor = managedQuery(selectedImageUri, projection, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();

					File file = new File(cursor.getString(column_index));
					
					// 파일의 불러올 이미지 크기 및 inSampleSize 구하기
				    BitmapFactory.Options options = new BitmapFactory.Options();
				    // inJustDecodeBounds 값을 true 로 설정한 상태에서
				    // decodeXXX() 를 호출.
				    // 로딩 하고자 하는 이미지의 각종 정보가 options 에 설정 된다.
				    options.inJustDecodeBounds = true;
				    // Bounds-only decode: the first call fills outWidth and outHeight without
				    // allocating pixels, so inSampleSize can be chosen before the real decode.
				    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
				    
				    options.inSampleSize = calculateInSampleSize(options, 400, 400);
				 
				    // inJustDecodeBounds 값을 false 로 설정한 상태에서
				    // decodeXXX() 를 호출.
				    // 실제 이미지를 로딩 한다.
				    options.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
					editFavorite.images[selectedImage] = bitmap;
					grid_adapter.notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(this, getString(R.string.GETPHOTO_ERROR), Toast.LENGTH_SHORT).show();
				}
				// Closes the photo panel whether the decode worked or the error toast was shown.
				OptionsMenu.startAnimation(menuOut);
			}
			break;
		case REQ_CAMERA:
			if ( resultCode == RESULT_OK ) {
				for( int i=0; i<4; i++ ) {
					if( editFavorite.images[ i ] == null ) {
						selectedImage = i;
						break;
					}
				}
				try{
					// Without an output file, the camera result carries a small bitmap in the data
					// extra.
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					editFavorite.images[selectedImage] = bitmap;
					grid_adapter.notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(this, getString(R.string.GETPHOTO_ERROR), Toast.LENGTH_SHORT).show();
				}
				finally{
					OptionsMenu.startAnimation(menuOut);
				}
			}
			break;
		default:
			// Any other request code closes the address panel if it is open.
			if( isOptionsVisible_addr )
				OptionsMenu_addr.startAnimation(menuOut_addr);
			
			break;
		}
	}
	
	/**
	 * Returns the smaller of the rounded height and width ratios to the requested size, or 1 when
	 * the image already fits; e.g. 3000 by 2000 against 400 by 400 gives ratios 5 for height and 8
	 * for width (7.5 rounded), so 5, keeping both sides at or above the request.
	 */
	public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
    // 이미지 높이와 너비를 읽어 들입니다.
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;
 
    if (height > reqHeight || width > reqWidth) {
 
        // 실제 요청된 크기를 기반으로한 높이와 너비의 비율을 계산합니다.
        final int heightRatio = Math.round((float) height / (float) reqHeight);
        final int widthRatio = Math.round((float) width / (float) reqWidth);
        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
    }
    return inSampleSize;
	}

	/**
	 * Recomputes the grid height with the same rule as onCreate, because the display side it uses
	 * depends on orientation.
	 */
	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged(newConfig);
		
		LayoutParams params = new LayoutParams(grid_photo.getLayoutParams());
		
		if(OrientationControl.isPortrait(this))
			params.height = StringUtil.getDisplayWidthDiv(this, 5);
		else
			params.height = StringUtil.getDisplayHeightDiv(this, 5);
		
		grid_photo.setLayoutParams(params);
		
		// adapter 업데이트
		if( grid_adapter != null )
			grid_adapter.notifyDataSetChanged();
	}

	/**
	 * Click handler for the cover behind the panels: closes whichever panel is open, hides the
	 * cover and clears the clicked view's focus.
	 */
	public void outsideOption(View v) {
		if( isOptionsVisible )
			OptionsMenu.startAnimation(menuOut);
		
		if( isOptionsVisible_addr )
			OptionsMenu_addr.startAnimation(menuOut_addr);
		
		if( outsideOption.getVisibility() != View.GONE )
			outsideOption.setVisibility( View.GONE );
		
		if( v.isFocused() )
			v.clearFocus();
	}
	
	/**
	 * Marks the current category in the list, records the dialog so a rotation can reopen it, and
	 * shows it.
	 */
	public void btnCategory(View v){
		dialog_category.setCategorySelected(editFavorite.CategoryType);
		dialog = dialog_category;
		dialog.show();
	}
	
	/**
	 * Plays the in animation only while the panel is closed, and shows the cover.
	 */
	public void btnAddressInput(View v){
		if( isOptionsVisible_addr == false )
			OptionsMenu_addr.startAnimation(menuIn_addr);
		
		if( outsideOption.getVisibility() == View.GONE )
			outsideOption.setVisibility( View.VISIBLE );
	}
	
	/**
	 * prevMode 62 identifies this form to the address screen; there is no request code, so a
	 * chosen address can return only as a new intent, which onNewIntent reads.
	 */
	public void btnAddress(View v){
		Intent intent = new Intent(this, EditCityActivity.class);
		intent.putExtra("prevMode", 62);
		startActivity(intent);
		OptionsMenu_addr.startAnimation(menuOut_addr);
	}
	
	/**
	 * Same hand-off as btnAddress, through the POI search screen.
	 */
	public void btnPOIName(View v){
		Intent intent = new Intent(this, POIMainActivity.class);
		intent.putExtra("prevMode", 62);
		startActivity(intent);
		OptionsMenu_addr.startAnimation(menuOut_addr);
	}
	
	/**
	 * Prepares the shared map activity (previous mode 62, favorite flag, lock check, layout 6)
	 * before bringing it to the front; onPostExecute reads isSeeMapFavorite later to choose the
	 * list intent's flags.
	 */
	public void btnPointOnMap(View v){
		EnNavCore2Activity navCore = GlobalVariable.getInstance(this).navCoreActivity;
		
		navCore.m_nPrevMapMode = 62; 
		navCore.isSeeMapFavorite = true;
		navCore.restoreBasicMapMode();
		EnNavCore2Activity.isLockCheck = true;
		navCore.changeLayout(6);
		Intent intent = new Intent(this, EnNavCore2Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		OptionsMenu_addr.startAnimation(menuOut_addr);
		startActivity(intent);
	}
	
	public void btnStar(View v){
		dialog_rating.setCategorySelected(editFavorite.rating);
		dialog = dialog_rating;
		dialog.show();
	}
	
	/**
	 * Shows the set-default and delete rows only for a filled slot, and points the take-photo
	 * row's up focus at the top visible row so key navigation never lands on a hidden row.
	 */
	public void btnOption( int number ){
		selectedImage = number;
		if( editFavorite.images[ selectedImage ] != null ) {
			defaultPhotoOptionLayout.setVisibility(View.VISIBLE);
			deletePhotoOptionLayout.setVisibility(View.VISIBLE);
			takePhotoOptionLayout.setNextFocusUpId(defaultPhotoOptionLayout.getId());
		} else {
			defaultPhotoOptionLayout.setVisibility(View.GONE);
			deletePhotoOptionLayout.setVisibility(View.GONE);
			takePhotoOptionLayout.setNextFocusUpId(takePhotoOptionLayout.getId());
		}
			
		OptionsMenu.startAnimation(menuIn);
	}
	
	/**
	 * Removes the selected photo by shifting later slots down one; e.g. photos A, B, C, D with
	 * slot 1 selected become A, C, D and an empty slot, while slot 3 is simply cleared.
	 */
	public void btnDelete(View v) {
		if( selectedImage == 3 ) {
			editFavorite.images[ selectedImage ] = null;
		} else {
			for( int i=selectedImage; i<3; i++ ) {
				if( editFavorite.images[ i + 1 ] != null ) {
					editFavorite.images[ i ] = editFavorite.images[ i + 1 ];
					editFavorite.images[ i + 1 ] = null;
				} else {
					editFavorite.images[ i ] = null;
				}
		    }
		}
			
		OptionsMenu.startAnimation(menuOut);
		grid_adapter.notifyDataSetChanged();
	}
	
	/**
	 * Closes whichever panel is open; a closed panel is left untouched because menuOut would open
	 * it.
	 */
	public void btnCancel(View v) {
		if( isOptionsVisible )
			OptionsMenu.startAnimation(menuOut);
		
		if( isOptionsVisible_addr )
			OptionsMenu_addr.startAnimation(menuOut_addr);
	}
	
	/**
	 * Picks an image from the shared media store; the result returns under REQ_PHOTO.
	 */
	public void btnPhotoAlbum(View v){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("vnd.android.cursor.dir/image");
		startActivityForResult(intent, REQ_PHOTO);
	}
	
	/**
	 * The camera result returns under REQ_CAMERA.
	 */
	public void btnTakePhoto(View v){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, REQ_CAMERA);
	}
	
	/**
	 * Swaps the selected photo with slot 0, making it the first photo; with slot 0 selected
	 * nothing changes and the panel stays open.
	 */
	public void btnSetDefaultPhoto(View v) {
		if( selectedImage != 0 ) {
			Bitmap tempImage = editFavorite.images[0];
			editFavorite.images[0] = editFavorite.images[selectedImage];
			editFavorite.images[selectedImage] = tempImage;
			
			OptionsMenu.startAnimation(menuOut);
		}
		grid_adapter.notifyDataSetChanged();
	}

	/**
	 * Closes the topmost layer first: a dialog, then the photo panel, then the address panel; only
	 * when none is open does it leave, asking first if checkEdit finds input.
	 */
	public void back() {
		if(dialog_category != null && dialog_category.isShowing())
		{
			dialog_category.dismiss();
		}
		else if(dialog_rating != null && dialog_rating.isShowing())
		{
			dialog_rating.dismiss();
		}
		else if( isOptionsVisible )
			OptionsMenu.startAnimation(menuOut);
		else if( isOptionsVisible_addr )
			OptionsMenu_addr.startAnimation(menuOut_addr);
		else if( prevMode == 4 ||
				 prevMode == 1 ||
				 prevMode == 8 ||
				 prevMode == 0 ) {
			// Modes 4, 1, 8 and 0 return to a map layout: the shared map activity is switched to
			// prevMode and this screen finishes, but only when isMainMapStopped returns true.
			outsideKeyboard(null);
			if( checkEdit() ) {
				if(isMainMapStopped()){
					GlobalVariable.getInstance(this).navCoreActivity.changeLayout(prevMode);
					finish();
					overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );	
				}
			}
			else {
				mDialog = new CustomDialog(this, 2);
				mDialog.setTitle(R.string.ALERT);
				mDialog.setMessage( getString(R.string.CANCELQUESTION) );
				mDialog.setPositiveButton(R.string.OK, new android.view.View.OnClickListener(){
					@Override
					public void onClick(View v)
					{
						mDialog.dismiss();
						
						if(isMainMapStopped()){
							GlobalVariable.getInstance(NewFavoriteActivity.this).navCoreActivity.changeLayout(prevMode);
							finish();
							overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );	
						}
					}
				});
				mDialog.setNegativeButton(R.string.CANCEL, new android.view.View.OnClickListener(){
					@Override
					public void onClick(View v)
					{
						mDialog.dismiss();
					}
				});
				mDialog.show();
			}
		} else {
			// Any other mode, such as 60 from the favorite list or 30, leaves through
			// moveActivity.
			outsideKeyboard(null);
			if( checkEdit() ) {
				moveActivity();
			} else {
				mDialog = new CustomDialog(this, 2);
				mDialog.setTitle(R.string.ALERT);
				mDialog.setMessage( "Do you want to cancel?" );
				mDialog.setPositiveButton(R.string.OK, new android.view.View.OnClickListener(){
					@Override
					public void onClick(View v)
					{
						mDialog.dismiss();
						moveActivity();
					}
				});
				mDialog.setNegativeButton(R.string.CANCEL, new android.view.View.OnClickListener(){
					@Override
					public void onClick(View v)
					{
						mDialog.dismiss();
					}
				});
				mDialog.show();
			}
		}
	}
	
	/**
	 * Only prevMode 60 reopens FavoriteListActivity, reordered to the front with the same sort;
	 * every other mode just finishes.
	 */
	private void moveActivity() {
		Intent intent = null;
		// 상단 액션바 back 버튼, 하드웨어 back 버튼 모두 사용
		if( prevMode == 60 ) {
			intent = new Intent(this, FavoriteListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}
		if( intent != null ) {
			intent.putExtra("sort", sort);
			startActivity(intent);
		}
		
		finish();
		overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
	}
	
	/**
	 * Back is handled here without calling super, so the platform's own back handling does not
	 * start; an open panel starts closing, and back() runs unless the address panel was open.
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		if( event.getAction() == KeyEvent.ACTION_DOWN ) {
			switch( keyCode ) {
			case KeyEvent.KEYCODE_SEARCH:
				break;
			case KeyEvent.KEYCODE_BACK:
				if( isOptionsVisible ) {
					OptionsMenu.startAnimation(menuOut);
				}
				
				if( isOptionsVisible_addr ) {
					OptionsMenu_addr.startAnimation(menuOut_addr);
				} else {
					back();
				}
				return false;
			default:
				break;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The title bar's left button behaves like the hardware back key.
	 */
	@Override
	public void titleLeftButtonClicked() {
		back();
	}

	/**
	 * Map button: goes to the map activity, clearing activities above it, after 400 ms and after
	 * closing the slide menu when slideMenuOut is above 1; with any input it asks first.
	 */
	@Override
	public void titleRightButtonClicked() {
		// 지도아이콘 : 지도로 돌아가기
		
		outsideKeyboard(null);
		if( checkEdit() ) {
			if( slideMenuOut > 1 ) {
				GlobalVariable.getInstance(this).navCoreActivity.outsideSlider(null);
			}
			Handler handler = new Handler();
			handler.postDelayed(new Runnable(){
				@Override
				public void run() {
					//앱 최상위 - 지도로 전환
					Intent intent = new Intent(NewFavoriteActivity.this, EnNavCore2Activity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();
					overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
				}}, 400);
		}
		else {
			mDialog = new CustomDialog(this, 2);
			mDialog.setTitle(R.string.ALERT);
			mDialog.setMessage( "Do you want to cancel?" );
			mDialog.setPositiveButton(R.string.OK, new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					mDialog.dismiss();
					if( slideMenuOut > 1 ) {
						GlobalVariable.getInstance(NewFavoriteActivity.this).navCoreActivity.outsideSlider(null);
					}
					Handler handler = new Handler();
					handler.postDelayed(new Runnable(){
						@Override
						public void run() {
							//앱 최상위 - 지도로 전환
							Intent intent = new Intent(NewFavoriteActivity.this, EnNavCore2Activity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
							finish();
							overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
						}}, 400);
				}
			});
			mDialog.setNegativeButton(R.string.CANCEL, new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					mDialog.dismiss();
				}
			});
			mDialog.show();
		}
	}
	
	/**
	 * Copies the inputs into editFavorite on the main thread: a blank name becomes the UNKNOWN
	 * string and a longer one is cut to 50 characters, so 60 characters keep the first 50. A count
	 * above zero from checksAlreadySavedPoint shows a notice; otherwise saveDialog continues.
	 */
	public void btnSave( View v ){
		
		String stName = titleText.getText().toString().trim();
		if ( stName == null || stName.length() == 0 )
			stName = getResources().getString(R.string.UNKNOWN);
		if ( stName.length() > NAME_MAX_LENGTH )
			stName = stName.substring( 0, NAME_MAX_LENGTH );
		
		editFavorite.pointInfo.m_strName = stName;
		editFavorite.pointInfo.SetName( editFavorite.pointInfo.m_strName );
		editFavorite.pointInfo.m_AddrInfo.strPhoneNo = telNoText.getText().toString();
		editFavorite.review = reviewText.getText().toString();
		editFavorite.details = detailsText.getText().toString();
		editFavorite.registrant = editerText.getText().toString();
		
		if( FavoriteDBManager.getDBManager( this ).checksAlreadySavedPoint( editFavorite ) > 0 )
			AlreadySavedPointDialog();
		else
			saveDialog();
	}

	/**
	 * One-button notice that cannot be dismissed with back, so only OK closes it, and nothing is
	 * saved.
	 */
	private void AlreadySavedPointDialog(){
		final CustomDialog mCustomDialog = new CustomDialog(this, 1);
		mCustomDialog.setTitle(R.string.NOTICE);
		mCustomDialog.setMessage( getString(R.string.ALREADYSAVED) );
		mCustomDialog.setCancelable(false);
		mCustomDialog.setPositiveButton(R.string.OK, new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				mCustomDialog.cancel();
			}
		});
		mCustomDialog.show();
		return;
	}
	
	/**
	 * Refuses to save without an address, then asks for confirmation; YES starts saveFavoriteData
	 * on the thread pool, and NO leaves the form unchanged.
	 */
	private void saveDialog(){
		if ( editFavorite.pointInfo.m_AddrInfo.GetFullAddress(false).length() == 0 ){
			final CustomDialog mCustomDialog = new CustomDialog(this, 1);
			mCustomDialog.setTitle(R.string.NOTICE);
			mCustomDialog.setMessage( getString(R.string.INSERTADDRESS) );
			mCustomDialog.setCancelable(false);
			mCustomDialog.setPositiveButton(R.string.OK, new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					mCustomDialog.cancel();
				}
			});
			mCustomDialog.show();
			return;
		}
		
		String stName = titleText.getText().toString().trim();
		
		if ( stName == null || stName.length() == 0 )
			stName = getResources().getString(R.string.UNKNOWN);
		
		String stMessage = getString(R.string.FAVORITE_SAVEQUESTION);
		final CustomDialog mCustomDialog = new CustomDialog(this, 2);
		mCustomDialog.setTitle(R.string.NOTICE);
		mCustomDialog.setMessage( stMessage );
		mCustomDialog.setCancelable(false);
		mCustomDialog.setPositiveButton( getString(R.string.YES), new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				mCustomDialog.dismiss();
				saveAsync = new saveFavoriteData();
				saveAsync.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
			}
		});
		
		mCustomDialog.setNegativeButton( getString(R.string.NO), new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				mCustomDialog.cancel();
			}
		});
		mCustomDialog.show();
	}
	
	/**
	 * This returns true only when every input is empty, meaning there is nothing to lose by
	 * leaving. Every photo slot is checked.
	 */
	private boolean checkEdit() {
		// The address button's text counts as input too, so an address prefilled from the map is
		// enough to trigger the cancel confirmation.
		if(!StringUtil.isEmptyString(titleText.getText().toString())) return false;
		if(!StringUtil.isEmptyString(addressText.getText().toString())) return false;
		if(!StringUtil.isEmptyString(telNoText.getText().toString())) return false;
		if(!StringUtil.isEmptyString(reviewText.getText().toString())) return false;
		for(int i=0; i<editFavorite.images.length; i++)
			if(editFavorite.images[i] != null) return false;
		if(!StringUtil.isEmptyString(editerText.getText().toString())) return false;
		if(!StringUtil.isEmptyString(detailsText.getText().toString())) return false;
		return true;
	}
	
	/**
	 * Runs the database writes off the main thread behind a progress dialog, returning any
	 * exception to onPostExecute instead of throwing it.
	 */
	private class saveFavoriteData extends AsyncTask<Void, Void, Exception>
	{
		/**
		 * Any older progress dialog still showing is closed before a new one appears;
		 * fixOrientation is paired with restoreOrientation at the end of onPostExecute.
		 */
		@Override
		protected void onPreExecute(){
			
			OrientationControl.fixOrientation( NewFavoriteActivity.this );
			
			if( progress != null && progress.isShowing() )
				progress.dismiss();
			
			progress = new CustomDialog( NewFavoriteActivity.this );
			progress.setMessage( getString( R.string.WAITMOMENT ));
			progress.setCancelable(false);
			progress.show();
			
			super.onPreExecute();
		}
		
		@Override
		protected Exception doInBackground(Void... params){
			
			try{
				// Syncs slots 0 to 3 with the picture table: a filled slot has its old row removed
				// and the bitmap inserted as a new row whose id is stored, e.g. slot 1 with id 12
				// and a bitmap ends with a fresh id; an emptied slot that still has an id loses
				// its row and is set back to -1.
				for( int i=0; i<4; i++ ) {
					if( editFavorite.images[i] != null ) {
						if( editFavorite.imageNum[i] != -1 )
							FavoriteDBManager.getDBManager(NewFavoriteActivity.this).removeImageFromPictureDB(editFavorite.imageNum[i]);
						
						editFavorite.imageNum[i] = FavoriteDBManager.getDBManager(NewFavoriteActivity.this).insertImageToPictureDB(editFavorite.images[i], NewFavoriteActivity.this);
					} else {
						if( editFavorite.imageNum[i] != -1 ) {
							FavoriteDBManager.getDBManager(NewFavoriteActivity.this).removeImageFromPictureDB(editFavorite.imageNum[i]);
							editFavorite.imageNum[i] = -1;
						}
					}
				}
				
				// btnSave filled the name and text fields from the inputs on the main thread.
				
				if ( isEdit ){
					// Edits update the existing record; new favorites get the current time as
					// yyyy.MM.dd HH:mm:ss and are inserted.
					LogUtil.logMethod( editFavorite.toString() );
					FavoriteDBManager.getDBManager( NewFavoriteActivity.this ).updateData( editFavorite );
				}
				else{
					SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
					editFavorite.date = format.format(Calendar.getInstance().getTime());
					LogUtil.logMethod( editFavorite.toString() );
					FavoriteDBManager.getDBManager( NewFavoriteActivity.this ).insertNewData( editFavorite );
				}
				
				// setFavoriteData4Engine runs after either write, and an exception from any step
				// above skips it.
				FavoriteDBManager.getDBManager( NewFavoriteActivity.this ).setFavoriteData4Engine();
			}
			catch (Exception e){
				return e;
			}
			return null;
		}
		
		/**
		 * On error a one-button alert is shown and the form stays open for a retry. On success an
		 * edit returns to the list; a new favorite from modes 1, 8 or 30 switches the map layout
		 * back; from mode 4 the map is reopened with the point's coordinates, name and address;
		 * any other mode goes to the list.
		 */
		@Override
		protected void onPostExecute( Exception e ) {
			progress.dismiss();
			
			if ( e != null ){
				e.printStackTrace();
				final CustomDialog mCustomDialog = new CustomDialog( NewFavoriteActivity.this, 1);
				mCustomDialog.setTitle(getString(R.string.ALERT));
				mCustomDialog.setMessage(R.string.FAVORITE_SAVEERROR);
				mCustomDialog.setPositiveButton(R.string.OK, new android.view.View.OnClickListener(){
					@Override
					public void onClick( View v ){
						mCustomDialog.cancel();
					}
				});
				mCustomDialog.show();
			}
			else{
				
				if ( isEdit ){
					Intent intent = new Intent( NewFavoriteActivity.this, FavoriteListActivity.class );
					
					// When btnPointOnMap set isSeeMapFavorite, the flag is reset here and the list
					// intent keeps its default flags.
					if(!GlobalVariable.getInstance(NewFavoriteActivity.this).navCoreActivity.isSeeMapFavorite)
						intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					else GlobalVariable.getInstance(NewFavoriteActivity.this).navCoreActivity.isSeeMapFavorite = false;
					
					intent.putExtra("sort", sort);
					startActivity( intent );
					finish();
					overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
				} else {
					// Screens that came from the map go back to the map layout instead of the
					// list.
					if( prevMode == 1 ||
						prevMode == 8 ||
						prevMode == 30 ) {
						GlobalVariable.getInstance(NewFavoriteActivity.this).navCoreActivity.changeLayout(prevMode);
						finish();
						overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
					} else if( prevMode == 4 ) {
						// The map gets the saved point's position and address, with previous mode
						// 60 and layout 4.
						Intent intent = new Intent(NewFavoriteActivity.this, EnNavCore2Activity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						EnNavCore2Activity navCore = GlobalVariable.getInstance(NewFavoriteActivity.this).navCoreActivity;
						navCore.m_nPrevMapMode = 60;
						EnNavCore2Activity.isLockCheck = true;
						navCore.changeLayout(4);
						intent.putExtra("lx", editFavorite.pointInfo.m_x);
						intent.putExtra("ly", editFavorite.pointInfo.m_y);
						intent.putExtra("name", editFavorite.pointInfo.GetName());
						intent.putExtra("address", editFavorite.pointInfo.m_AddrInfo);
						startActivity(intent);
						finish();
						overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
					} else {
						Intent intent = new Intent( NewFavoriteActivity.this, FavoriteListActivity.class );
						
						if(!GlobalVariable.getInstance(NewFavoriteActivity.this).navCoreActivity.isSeeMapFavorite)
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						
						else{
							GlobalVariable.getInstance(NewFavoriteActivity.this).navCoreActivity.isSeeMapFavorite = false;
							intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						}
						
						intent.putExtra("sort", sort);
						startActivity( intent );
						finish();
						overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
					}
				}
			}
			
			OrientationControl.restoreOrientation( NewFavoriteActivity.this );
		}
	}
	
	
	/**
	 * Serves both menuIn and menuOut and reads the direction from isOptionsVisible alone: at start
	 * a closing panel is hidden along with its cover while an opening one gets the cover; at end
	 * the flag flips, and an opened panel is shown and focused.
	 */
	public class FavoriteAnimationListner implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			if( isOptionsVisible ) {
				isOptionsVisible = false;
			} else {
				OptionsMenu.setVisibility(View.VISIBLE);
				OptionsMenu.requestFocus();
				isOptionsVisible = true;
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) { }

		@Override
		public void onAnimationStart(Animation animation) {
			if( isOptionsVisible ) {
				outsideOption.setVisibility(View.GONE);
				OptionsMenu.setVisibility(View.INVISIBLE);
			} else {
				outsideOption.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Same scheme for the address panel using isOptionsVisible_addr; both listeners share the one
	 * outsideOption cover.
	 */
	public class FavoriteAnimationListner_addr implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			if( isOptionsVisible_addr ) {
				isOptionsVisible_addr = false;
			} else {
				OptionsMenu_addr.setVisibility(View.VISIBLE);
				OptionsMenu_addr.requestFocus();
				isOptionsVisible_addr = true;
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) { }

		@Override
		public void onAnimationStart(Animation animation) {
			if( isOptionsVisible_addr ) {
				outsideOption.setVisibility(View.GONE);
				OptionsMenu_addr.setVisibility(View.INVISIBLE);
			} else {
				outsideOption.setVisibility(View.VISIBLE);
			}
		}
	}
}
