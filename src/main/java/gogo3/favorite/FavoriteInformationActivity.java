/*
 * Shows one saved favorite spot by reloading its record from FavoriteDBManager, using the ID in
 * the "favoriteParcel" extra, and filling the text, rating, category and photo views; onCreate and
 * onResume both do this load. On API 24 and above, the info panel's width follows the navigation
 * bar as it shows or hides. Button handlers go from the record to editing, deleting, viewing the
 * photo, showing it on the map, or routing to it. Routing goes either through the shared
 * EnNavCore2Activity or, when the link state is 30, into the NavLink buffer. The dialog field is
 * shared by the routing callbacks, the too-near warning and onRetainNonConfigurationInstance, so a
 * dialog that is showing survives a configuration change.
 */
package gogo3.favorite;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.route.PathIndex;

public class FavoriteInformationActivity extends EnActivity{
	
	/**
	 * Only its ID is read to load the record. It is also passed unchanged to the edit screen and
	 * used as the key for deletion.
	 */
	private FavoriteParcel favoriteParcel;
	/**
	 * The full record loaded in initPrevData. The button handlers dereference it directly, so they
	 * rely on the "favoriteParcel" extra having been present.
	 */
	private Favorite favorite; 
    /**
     * Holds the bitmap of the last non-empty image slot decoded in initPrevData, which onDestroy
     * recycles.
     */
    public Bitmap bitmap;
    final int PHOTO = 0;
    /**
     * Receives the too-near warning and any dialog handed over by the routing callback, so it can
     * be dismissed and carried across a configuration change.
     */
    private Dialog dialog;
    /**
     * List sort order taken from the "sort" extra (default 0) and passed back to the list and edit
     * screens.
     */
    private int sort;

    private TextView nameText,addressText,telnoText,reviewText,detailsText,authorText;
    private ImageView categoryImg,favoriteImage, favoriteImage_cover,img_star;
    private LinearLayout layout_favorite_info;
    private int  viewPortWidth;	
	private boolean isOptionsVisible=false;
	/**
	 * Stays 0 below API 24, or when the platform has no navigation_bar_height dimension.
	 */
	private int navigationBarHeight = 0;
	private int viewPortHeight=0;

    @Override
    protected void onDestroy() {
        // Frees the decoded pixels now instead of waiting for the garbage collector.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // Undoes the keep-screen-on flag added in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.favorite_activity_information);
        setTitleBarText(R.string.SPOTINFO);

        // Views must be looked up before initPrevData, which writes into them.
        initViews();
        initPrevData();
        // A dialog dismissed in onRetainNonConfigurationInstance is re-attached to this new
        // instance and shown again.
        dialog = (Dialog) getLastNonConfigurationInstance();
        if (dialog != null) {
        	dialog.setOwnerActivity(this);
            dialog.show();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewPortWidth= StringUtil.getDisPlayWidth(this);
    	viewPortHeight= StringUtil.getDisPlayHeight(this);
        final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
        
        if(Build.VERSION.SDK_INT >= 24)
        {
            //hide, show navigation bar
            View decor = getWindow().getDecorView();            
            final Resources resources = getResources();
            // The dimension is looked up by name in the "android" package. An ID of 0 means it was
            // not found, so the height stays 0.
            final int navigationBarHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (navigationBarHeightId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(navigationBarHeightId);
            }  
            
            decor.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener(){
            	@Override
            	public void onSystemUiVisibilityChange(int visibility) {
            		// The display size is re-read on each visibility change before the navigation
            		// bar adjustment is applied.
            		viewPortWidth= StringUtil.getDisPlayWidth(FavoriteInformationActivity.this);
            		viewPortHeight= StringUtil.getDisPlayHeight(FavoriteInformationActivity.this);
            		// The whole visibility value is compared with single flags, so any other
            		// combination matches neither branch and only resets the width from the fresh
            		// display size.
            		if(visibility == View.SYSTEM_UI_FLAG_VISIBLE)
            		{
            			navcore.fullScreenMode = false;
            			changeOrientation();
            		}
            		else if(visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            		{
                		navcore.fullScreenMode = true;
    					// In landscape the bar height is added to the width, and in portrait to
    					// the height. For example, a width of 1920 with a bar of 126 becomes 2046.
    					if(!OrientationControl.isPortrait(FavoriteInformationActivity.this))
    					{
    						viewPortWidth = viewPortWidth + navigationBarHeight;
    					}
    					else
    					{
    						viewPortHeight = viewPortHeight + navigationBarHeight;
    					}
    					
    					changeOrientation(viewPortWidth);	
            		}
            		// Copies the current params and changes only the width; viewPortHeight is not
            		// applied to the panel.
            		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(layout_favorite_info.getLayoutParams());
            		param.width = viewPortWidth;		
            		layout_favorite_info.setLayoutParams(param);
            	}
            });
            
            // Applies the same adjustment at start-up, based on the fullScreenMode flag shared
            // through the main activity.
            if(navcore.fullScreenMode)
            {
            	if(!OrientationControl.isPortrait(this))
            	{
            		viewPortWidth = viewPortWidth + navigationBarHeight;
            	}
            	else
            	{
            		viewPortHeight = viewPortHeight + navigationBarHeight;
            	}
            	changeOrientation(viewPortWidth);
            }
            else
            {
            	changeOrientation(); 
            }
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(layout_favorite_info.getLayoutParams());
    		param.width = viewPortWidth;		
    		layout_favorite_info.setLayoutParams(param);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("isOptionsVisible", isOptionsVisible);
    }

    private void initViews() {
        layout_favorite_info = (LinearLayout) findViewById(R.id.layout_favorite_info);
        categoryImg = (ImageView) findViewById(R.id.categoryImg);
        nameText = (TextView) findViewById(R.id.nameText);
        addressText = (TextView) findViewById(R.id.addressText);
        telnoText = (TextView) findViewById(R.id.telnoText);
        reviewText = (TextView) findViewById(R.id.reviewText);
        detailsText = (TextView) findViewById(R.id.detailsText);
        authorText = (TextView) findViewById(R.id.authorText);
        img_star = (ImageView) findViewById(R.id.img_star);
        favoriteImage = (ImageView) findViewById(R.id.favoriteImage);
        favoriteImage_cover = (ImageView) findViewById(R.id.favoriteImage_cover);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the transition is set. getIntent() in initPrevData still returns the intent that
        // first started this activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initPrevData() {
        sort = getIntent().getIntExtra("sort", 0);
        favoriteParcel = (FavoriteParcel) getIntent().getParcelableExtra("favoriteParcel");
        // Without the parcel the views keep their layout defaults and favorite is not loaded.
        if(favoriteParcel == null) return;
        
        Bitmap tempBitmap;
        int bitmapSize;
        FavoriteDBManager mFavoriteDBManager = FavoriteDBManager.getDBManager(this);
        // The record is read from the database on every onResume, so changes saved by other
        // screens appear when this one returns to front.
        favorite = mFavoriteDBManager.getFavoriteData(favoriteParcel.ID);

        if (favorite.pointInfo.m_strName != null) {
         	nameText.setText(favorite.pointInfo.m_strName);
        }

        if (favorite.pointInfo.m_AddrInfo != null) {
            String fullAddr = favorite.pointInfo.m_AddrInfo.GetFullAddress(false);
            addressText.setText(fullAddr);
        }

        if (favorite.pointInfo.m_AddrInfo != null && favorite.pointInfo.m_AddrInfo.strPhoneNo != null) {
            telnoText.setText(favorite.pointInfo.m_AddrInfo.strPhoneNo);
        }
	
        if (favorite.review != null) {
            reviewText.setText(favorite.review);
        }

        // The same dimension is used for both width and height, so each photo is requested as a
        // square. The int cast truncates the size, so 72.6 becomes 72.
        bitmapSize = (int) getResources().getDimension(R.dimen.list_3line_star_width);
        int imagesubed = 0;
        // load all images; loading stops if one runs out of memory
        while (imagesubed == 0) {
            try {
                // The loop is bounded by images.length but indexes imageNum, so imageNum must be
                // at least as long as images.
                for (int cont = 0; cont < favorite.images.length; cont++) {
                    // A value of -1 marks an empty photo slot.
                    if (favorite.imageNum[cont] != -1) {
                        tempBitmap = mFavoriteDBManager.getBitmapImage(favorite.imageNum[cont], bitmapSize, bitmapSize);
                        bitmap = tempBitmap;
                        // Only slot 0 is displayed; the other slots are kept in favorite.images.
                        if (cont == 0) {
                            favoriteImage.setImageBitmap(tempBitmap);
                        }
                        favorite.images[cont] = bitmap;
                    }
                }
                // Set after every slot has loaded; an OutOfMemoryError also ends the loop.
                imagesubed = 1;
            } catch(OutOfMemoryError ofmemo) {
                // Slots decoded before the failure keep their bitmaps, and later slots are left
                // unloaded.
                ofmemo.printStackTrace();
                imagesubed = 1;
            }
        }

        favoriteImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (isFocused) {
                    // The cover overlay is visible only while the photo view has focus.
                    favoriteImage_cover.setVisibility(View.VISIBLE);
                } else {
                    favoriteImage_cover.setVisibility(View.GONE);
                }
            }
        });

        // The 0-based rating selects a 1-based icon name, so a rating of 2 loads icon_star_m_3.
        int starimg = getResources().getIdentifier("@drawable/icon_star_m_" + (favorite.rating + 1), "drawable", getPackageName());
        img_star.setImageResource(starimg);
        
        if (favorite.details != null) {
            detailsText.setText(favorite.details);
        }

        if (favorite.registrant != null) {
            authorText.setText(favorite.registrant);
        }
        
        // Category types 0 to 6 map to icons; any other value leaves whatever image categoryImg
        // already shows.
        switch (favorite.CategoryType) {
        case 0:
            categoryImg.setImageResource(R.drawable.icon_cate_l_food_n);
            break;
        case 1:
            categoryImg.setImageResource(R.drawable.icon_cate_l_shopping_n);
            break;
        case 2:
        	categoryImg.setImageResource(R.drawable.icon_cate_l_lodging_n);
            break;
        case 3:
            categoryImg.setImageResource(R.drawable.icon_cate_l_trip_n);
            break;
        case 4:
            categoryImg.setImageResource(R.drawable.icon_cate_l_entertainment_n);
            break;
        case 5:
            categoryImg.setImageResource(R.drawable.icon_cate_l_photo_n);
            break;
        case 6:
            categoryImg.setImageResource(R.drawable.icon_cate_l_etc_n);
            break;
        default:
            break;
        }
       
    }

    public void back() {
        GlobalVariable globalvar = GlobalVariable.getInstance(this);
        // btnMapView sets this flag, so returning from a map visit re-opens the list with the same
        // sort order. The flag is cleared first so the list opens only once.
        if (globalvar.navCoreActivity.isSeeMapFavorite) {
            globalvar.navCoreActivity.isSeeMapFavorite = false;
            Intent intent = new Intent(this, FavoriteListActivity.class);
            intent.putExtra("sort", sort);
            startActivity(intent);
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed on ACTION_DOWN. The case has no break, so any other action
                // falls through to the default handling.
                if (event.getAction() ==KeyEvent.ACTION_DOWN) {
                    back();
                    return false;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void titleLeftButtonClicked() {
        back();
    }

    @Override
    public void titleRightButtonClicked() {
    	if(slideMenuOut> 1) {
    		// slideMenuOut comes from EnActivity, and a value above 1 makes the main activity call
    		// outsideSlider before leaving.
    		GlobalVariable.getInstance(this).navCoreActivity.outsideSlider(null);
    	}
        
        // After 400 ms, CLEAR_TOP with SINGLE_TOP brings an existing EnNavCore2Activity forward
        // and removes the activities above it, and this screen finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(FavoriteInformationActivity.this, 
            			EnNavCore2Activity.class); 
            	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            	startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }, 400);
    }

    public void btnEdit(View view) {
        Intent intent = new Intent(this, NewFavoriteActivity.class);
        intent.putExtra("sort", sort);
        // The same mode value 61 is written to m_nPrevMapMode in btnMapView.
        intent.putExtra("prevMode", 61); //from favorite list mode
        intent.putExtra("action", 1);
        intent.putExtra("favoriteParcel", favoriteParcel);
        startActivity(intent);
        // This screen finishes so the edit screen replaces it rather than stacking on top.
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // On first start onCreate and onResume both run, so the views are looked up and the record
        // is loaded twice.
        initViews();
        initPrevData();
    }

    public void btnNavigateTo(View view) {
        final PointInfo pinPoint = favorite.pointInfo;
        
        final PathIndex pi = GetPathIndex();
        
        ENPOINT dest = new ENPOINT(pinPoint.m_x, pinPoint.m_y);        
		// When the destination is too near, a warning is shown instead of routing. Variant 1 is
		// chosen when the current path has via points and 0 otherwise.
		boolean isTooNearPoint = EnNavCore2Activity.isTooNearPoint(dest, pi);
		if(isTooNearPoint)
		{
			dialog = EnNavCore2Activity.getTooNearPointDialog(this, (pi.GetViaPointCount() > 0)? 1 : 0);
			dialog.show();
			return;
		}
		
		if(EnNavCore2Activity.getNavLinkConnected() == 30)
		{
	        LogUtil.logMessageProc("[NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTE_SET_REQUEST] Dest Point = "+pinPoint.toString()) ;
			
			// The buffer is unlocked whether or not the write could start; the point bytes are
			// written only when start2WriteNavLinkBuffer returns 0.
			EnNavCore2Activity.lockNavLinkBuffer();
			int ret = EnNavCore2Activity.start2WriteNavLinkBuffer(EnNavCore2Activity.sizeof(11), 20992);
			if(ret == 0)
			{
				dest = new ENPOINT(pinPoint.m_x, pinPoint.m_y);	
				EnNavCore2Activity.write2NavLinkBuffer(StringUtil.ENPOINT2Byte(dest), EnNavCore2Activity.sizeof(11));
				EnNavCore2Activity.finish2WriteNavLinkBuffer();
			}
			EnNavCore2Activity.unlockNavLinkBuffer();
		}
		else
		{
	        // Locally, the destination is set, routing starts with the callback below, and the
	        // destination is set again on the path index returned after FindRoute.
	        pi.SetDestination(pinPoint);
	        
			EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
	        navcore.FindRoute(this, null, routingNotOnMainMap);
	        
	        PathIndex currentPi = GetPathIndex();
	        currentPi.SetDestination(pinPoint);
		}
    }
	
	/**
	 * Stores the routing progress and failure dialogs in the dialog field so they can be carried
	 * across a configuration change. onFinish always reports true.
	 */
	EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback() 
	{
		
		@Override
		public void onCreateRoutingFailedDialog(Dialog _dialog)
		{
			dialog = _dialog;
		}
		
		@Override
		public void onCreateProgressDialog(Dialog _dialog)
		{
			dialog = _dialog;
		}
		
		@Override
		public boolean onFinish(EnNavCore2Activity obj)
		{
			return true;
		}
	};
	
    @Override
    public Object onRetainNonConfigurationInstance() {
		// The dialog is dismissed before being returned so the old window is released, and
		// onCreate shows it again. If none is showing, nothing is restored.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			return dialog;
		}
		return null;
    }

    public void btnMapView(View view) {
        GlobalVariable globalvar = GlobalVariable.getInstance(this);
        // Marks the map visit so that back() and a later delete return to the list. This screen
        // stays on the stack below the map.
        globalvar.navCoreActivity.isSeeMapFavorite = true;
        Intent intent = new Intent(this, EnNavCore2Activity.class);
        // REORDER_TO_FRONT brings an existing map activity instance forward instead of creating a
        // new one. It receives the spot's coordinates, name and address as extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        globalvar = GlobalVariable.getInstance(this);
        globalvar.navCoreActivity.m_nPrevMapMode = 61; //from favorite list mode
        EnNavCore2Activity.isLockCheck = true;
        globalvar.navCoreActivity.changeLayout(4);
        intent.putExtra("lx",favorite.pointInfo.m_x);
        intent.putExtra("ly",favorite.pointInfo.m_y);
        intent.putExtra("name", favorite.pointInfo.GetName());
		intent.putExtra("address", favorite.pointInfo.m_AddrInfo);
        startActivity(intent);
    }

    private void deleteDialog()
    {
    	// A null name becomes an empty string so the question does not show "null".
    	String name = favorite.pointInfo.m_strName == null ? "" : favorite.pointInfo.m_strName;
		
    	String body = String.format(getString(R.string.DELETEQUESTION), name);

    	final CustomDialog mCustomDialog = new CustomDialog(this, 2);
    	mCustomDialog.setTitle(R.string.NOTICE);
		mCustomDialog.setMessage(body);
		// Not cancelable, so only YES or NO closes it.
		mCustomDialog.setCancelable(false);
		mCustomDialog.setPositiveButton(getString(R.string.YES), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();

				// The spot is removed first, then each stored image whose slot is not -1 is
				// removed from the picture database.
				FavoriteDBManager.getDBManager(FavoriteInformationActivity.this).removeSpot(favoriteParcel.ID);

				for (int i = 0; i < favorite.imageNum.length; i++) {
					if (favorite.imageNum[i] != -1) {
						FavoriteDBManager.getDBManager(FavoriteInformationActivity.this).removeImageFromPictureDB(favorite.imageNum[i]);
					}
				}

				Intent intent = new Intent(FavoriteInformationActivity.this, FavoriteListActivity.class);
				// When the map was not visited, CLEAR_TOP with RESET_TASK_IF_NEEDED returns to an
				// existing list below. Otherwise the map flag is cleared and a list is started
				// plainly.
				if (!GlobalVariable.getInstance(FavoriteInformationActivity.this).navCoreActivity.isSeeMapFavorite) {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				} else {
					GlobalVariable.getInstance(FavoriteInformationActivity.this).navCoreActivity.isSeeMapFavorite = false;
				}
				intent.putExtra("sort", sort);

				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

				// After delete favorite, setting favoriteData to Engine_SDK
				FavoriteDBManager.getDBManager(FavoriteInformationActivity.this).setFavoriteData4Engine();
			}
		});
		mCustomDialog.setNegativeButton(getString(R.string.NO), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.cancel();
			}
		});
		mCustomDialog.show();
    }

	public void btnDelete(View view) {
        deleteDialog();
    }

    public void btnPhoto(View view) {
        // The viewer opens only when slot 0 holds a photo and options are not visible. It receives
        // the loaded record's ID rather than the parcel.
        if (!isOptionsVisible) {
            if (favorite.imageNum[0] != -1) {
                Intent intent = new Intent(this, FavoriteViewPhotoActivity.class);
                intent.putExtra("id", favorite.ID);
                startActivity(intent);
            }
        }
    }
}
