/*
 * Base activity for the app's screens: it puts a shared frame with a title bar, left and right
 * slide menus and a ViewStub on screen, and each subclass's layout goes into that stub through the
 * overridden setContentView. Activities other than EnNavCore2Activity add themselves to the
 * application's activity list on create and leave it on destroy, so finishAllActivity can close
 * them together while the main activity stays out of that list. The Get* accessors read shared
 * objects from the application's GlobalVariable, loading Config and download status on first use.
 * Every pause and resume reapplies the locale.
 */
package gogo3.ennavcore2;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.config.Config;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.download.DownloadURLAndListManager;
import gogo3.download.status.DownloadProcessStatus;
import gogo3.guidance.GuidanceMgr;
import gogo3.guidance.tts.TTSMgr;
import gogo3.locations.LocationMgr;
import gogo3.mapmenu.MainMapSlideMenu;
import gogo3.recentlist.RecentListFileMgr;
import gogo3.route.PathIndex;
import gogo3.settings.LanguageManager;
import gogo3.textguidance.TextGuidanceMgr;
import gogo3.view.SliderHorizontalScrollView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

abstract public class EnActivity extends Activity {
        
    private TextView titleText;
    private ImageView rightButton;
    private ImageView leftButton;
    private ViewGroup titleBar;
    private View mCurrentView;
    private ViewStub contents;
    private ViewGroup leftmenu;
    private ViewGroup rightmenu;
    private ViewGroup root;
    
    /**
     * Views moved by the slide menu; empty until onCreate has looked them up.
     */
    private View[] slideViews = new View[] {};

    public MainMapSlideMenu slider;
 
     public RelativeLayout left_layout;
    public ImageView left_line;
    public RelativeLayout right_layout;
    public ImageView right_line ;
    public static boolean isRunningThread = false;
    public static int slideMenuOut;
    
    /**
     * Held in one static slot, so a single registration is shared by every EnActivity instance and
     * a later registration replaces the earlier one.
     */
    public static interface OnPositioningWhenMainMapPaused {
        public boolean run(EnActivity activity);
    }

    private static OnPositioningWhenMainMapPaused onPositioningWhenMainMapPaused = null;

    public void registerPositioningCallback(OnPositioningWhenMainMapPaused cb) {
        onPositioningWhenMainMapPaused = cb;
    }

    public void clearPositioningCallback() {
        onPositioningWhenMainMapPaused = null;
    }

    public OnPositioningWhenMainMapPaused getPositioningCallback() {
        return onPositioningWhenMainMapPaused;
    }
    
    public boolean isLeftRotaryInput = false;

    /**
     * Mirrors onCreate: only activities that were added are removed, so the main activity is
     * skipped both times.
     */
    @Override
    protected void onDestroy() {
        // Navigation Core Acitivity(Main Acitivity)는 종료 호출이 불필요함.
        if(!(this instanceof EnNavCore2Activity)) {
            removeActivity(this);
        }
        
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Navigation Core Acitivity(Main Acitivity)는 addActivity를 하지 않음.
        boolean b = this instanceof EnNavCore2Activity;
        if(!b) {
            addActivity(this);
        }
        
        // super.setContentView is called directly because the override below would try to put the
        // frame into the stub, which is not found yet.
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.basic_bar_titlebar);
        setTheme(R.style.NoTickSoundWithFullscreen);
        
        // The stub must be found before changeOrientation, which reads its layout params.
        contents = (ViewStub)findViewById(R.id.contents);
        changeOrientation();
        leftmenu = (ViewGroup)findViewById(R.id.left_menu);
        rightmenu = (ViewGroup)findViewById(R.id.right_menu);        
        titleBar = (ViewGroup)findViewById(R.id.titlebar_title);
        titleText = (TextView)findViewById(R.id.titleText);
        leftButton = (ImageView)findViewById(R.id.leftButton);
        rightButton = (ImageView)findViewById(R.id.rightButton);        
        root = (ViewGroup) getWindow().getDecorView();
        scrollView = (SliderHorizontalScrollView) findViewById(R.id.main_scroll);
        
        // The slider is built only after all four views are looked up, since it receives them at
        // construction.
        slideViews = new View[] {leftmenu, rightmenu, scrollView, contents};
        slider = new MainMapSlideMenu(this,slideViews);
        
        // Secondary screens only: when NavLink reports a connection (any nonzero value), dual mode
        // is on and the phone is not yet locked, the lock flag is set and a lock message is sent.
        if(b == false) {
            if(EnNavCore2Activity.isNavLinkConnected() != 0 ) {
                if(EnNavCore2Activity.isDualMode) {
                    if(!EnNavCore2Activity.isPhoneLockMode) {
                        EnNavCore2Activity.isLockCheck = true;
                        EnNavCore2Activity.sendDualModeLock(true);
                    }
                }
            }   
        }
        
    }
    
    /**
     * Sets the width on the stub's layout params to what StringUtil.getDisplayWidthDiv returns for
     * argument 1; ViewStub hands these params to the view it inflates, so calling this before
     * setContentView sizes the content area.
     */
    public void changeOrientation() {
        ViewGroup.LayoutParams params = contents.getLayoutParams();        
        params.width = StringUtil.getDisplayWidthDiv(this, 1);
    }
    
    /**
     * Same with an explicit width in pixels; only the params object changes, so the new width
     * shows at the next layout pass.
     */
    public void changeOrientation(int value) {
        ViewGroup.LayoutParams params = contents.getLayoutParams();        
        params.width = value;
    }
    
    /**
     * Each slide call is a no-op while the slider is null, that is, before onCreate has built it.
     */
    public void initSlideMenu(){
        if (slider != null) {
            slider.initSlide();
        }
    }
    
    public void slideLeftMenu(){
        if (slider != null) {
            slider.openCloseLeftMenu();
        }
    }
    
    public void slideRightMenu(){
        if (slider != null) {
            slider.openCloseRightMenu();
        }
    }

    private SliderHorizontalScrollView scrollView;
    
    @Override
    public void setContentView(int layoutResID) {
        // The first call inflates the stub, which replaces itself in its parent; the stub cannot
        // be inflated twice, so later calls remove the current view and append the new layout to
        // that same parent, at the end of its children. Inflating with a null root drops the
        // layout_ attributes of the new layout's root.
        if (mCurrentView == null) {
            contents.setLayoutResource(layoutResID);
            mCurrentView = contents.inflate();
        } else {
            ViewGroup viewGroup = (ViewGroup) mCurrentView.getParent();
            viewGroup.removeView(mCurrentView);
            mCurrentView = getLayoutInflater().inflate(layoutResID, null);
            viewGroup.addView(mCurrentView);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logLife("Call!!");

        applyLocale(this);
    }
        
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logLife("Call!!");

        applyLocale(this);
        OrientationControl.applyConfigOrientation(this);
    }
    
    
    /**
     * Returns early only when no Config is available; GetConfig loads one on demand, so this
     * happens only if loadConfig gave null.
     */
    public static void applyLocale(EnActivity activity) {
    	if(activity.GetConfig() == null) return;
    	
        applyLocale(activity, LanguageManager.convertTextListIdxToWorldLangIdx());
    }
    
    /**
     * idx is passed only to setTMCLanguage; both the JVM default locale and this activity's
     * resources are set to English whatever idx is.
     */
    public static void applyLocale(EnActivity activity, int idx) {
        EnNavCore2Activity.setTMCLanguage(idx);
        
        Locale locale = new Locale("en");
        
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setToDefaults();
        config.locale = locale;
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
    }

    /**
     * Needs GlobalVariable.navCoreActivity to be set; if it is null this throws
     * NullPointerException.
     */
    public boolean isMainMapStopped() {
        GlobalVariable g = GlobalVariable.getInstance(this);
        
        EnNavCore2Activity at = g.navCoreActivity;
        
        return at.isStopped;
    }

    /**
     * The list lives on Gogo3App and is null after onTerminate, when this does nothing; the
     * contains check keeps each activity in it at most once.
     */
    public void addActivity(Activity activity) {
        Vector<Activity> mActivityList = ((Gogo3App) getApplicationContext()).mActivityList;

        if (mActivityList != null) {
            if(mActivityList.contains(activity)) {
                // 이미 리스트에 있으면 추가 하지 않음.
            } else {
                mActivityList.addElement(activity);
            }
        }
    }
    
    /**
     * Does nothing when the list is null or the activity is not in it.
     */
    public void removeActivity(Activity activity) {
        Vector<Activity> mActivityList = ((Gogo3App) getApplicationContext()).mActivityList;

        if (mActivityList != null) {
            if(mActivityList.contains(activity)) {
                mActivityList.removeElement(activity);
            }
        }
    }

    /**
     * Finishes every tracked activity, then empties the list. The main activity is never in it, so
     * it stays open.
     */
    public void finishAllActivity() {
        Vector<Activity> mActivityList = ((Gogo3App) getApplicationContext()).mActivityList;
        
        if (mActivityList != null) {
            for (Activity activity : mActivityList) {
                if (activity != null) {
                    activity.finish();
                }
            }

            mActivityList.clear();
        }
    }
    
    /**
     * Same as finishAllActivity, except that nothing happens when it is called on
     * EnNavCore2Activity itself.
     */
    public void loginfinishAllActivity() 
    {
    	if((this instanceof EnNavCore2Activity) ==false) 
        {
    		LogUtil.logMethod("loginfinishAllActivity");
        	Vector<Activity> mActivityList = ((Gogo3App) getApplicationContext()).mActivityList;
        
        	if (mActivityList != null) 
            {
        		
        		for (Activity activity : mActivityList) 
                {
        			
					if (activity != null) 
					{
						activity.finish();
					}
				}
        		mActivityList.clear();
        	}
        }
    }
    
    public Vector<Activity> GetActivityList(){
        return ((Gogo3App) getApplicationContext()).mActivityList;
    }

    public TTSMgr GetTTSMgr(){
        GlobalVariable g = GlobalVariable.getInstance(this);
        return g.ttsMgr;
    }
    
    /**
     * Loads Config on first use and stores it in GlobalVariable, so every activity then shares
     * that instance until clearGlobalFields drops it.
     */
    public Config GetConfig(){
        GlobalVariable g = GlobalVariable.getInstance(this);
        if (g.config == null) {
            g.setConfig((new Config(this)).loadConfig(this));
        }
        return g.config;
    }

    /**
     * Download status is loaded and stored the same lazy way as Config.
     */
    public DownloadProcessStatus GetDownloadStatus() {
      	GlobalVariable g = GlobalVariable.getInstance(this);
		if(g.downloadstatus == null)
		{
			g.setDownloadStatus((new DownloadProcessStatus(this)).loadStatus(this));
		}
		return g.downloadstatus;
	}
    
    /**
     * Unlike Config, these objects are never created here; they stay null until a GlobalVariable
     * setter has stored them.
     */
    public PathIndex GetPathIndex(){
        GlobalVariable g = GlobalVariable.getInstance(this);
        return g.pathIndex;
    }
    
    public RecentListFileMgr GetRecentListFileMgr(){
        GlobalVariable g = GlobalVariable.getInstance(this);
        return g.recentListFileMgr;
    }

    public LocationMgr GetLocationMgr(){
        GlobalVariable g = GlobalVariable.getInstance(this);
        return g.locationMgr;
    }
    
    public GuidanceMgr GetGuidanceMgr(){
        GlobalVariable g = GlobalVariable.getInstance(this);
        return g.guidanceMgr;
    }

    public TextGuidanceMgr GetTextGuidanceMgr(){
        GlobalVariable g = GlobalVariable.getInstance(this);
        return g.textGuidanceMgr;
    }
    
          
     public boolean[] getGoogleCategorySeleted(){
        GlobalVariable g = GlobalVariable.getInstance(this);
        return g.googleCategorySelected;
    }
    
    public ArrayList<DownloadURLAndListManager.FileList> getDownloadFileList() {
        GlobalVariable g = GlobalVariable.getInstance(this);
        return g.downloadFileList;
    }
    
    /**
     * root is the window decor view, so a view added here sits over the whole activity frame, at
     * the given child index.
     */
    public void addToRootLayout(View v, int index) {
        root.addView(v, index);
    }
    
    public void removeFromRootLayout(View v) {
        root.removeView(v);
    }
    
    public ViewGroup getRootLayout() {
        return root;
    }
    
    public void setTitleBarText(int stringId) {
        titleText.setText(stringId);
    }
    
    public void setTitleBarText(String str) {
    	titleText.setText(str);
    }
    
    public void setLeftButtonOnClickListener(View.OnClickListener l) {
        leftButton.setOnClickListener(l);
    }
    
    public void setRightButtonOnClickListener(View.OnClickListener l) {
        rightButton.setOnClickListener(l);
    }
    
    public void setLeftButtonVisibility(int visible) {
        leftButton.setVisibility(visible);
    }
    
    public void setRightButtonVisibility(int visible) {
        rightButton.setVisibility(visible);
    }
    
    public void setTitleBarVisibility(int visible) {
        titleBar.setVisibility(visible);
    }
    
    public void setLeftButtonRequest(){
        leftButton.requestFocus();
    }
    
    public int getTitleBarVisibility() {
        return titleBar.getVisibility();
    }
    
    public void titleBarEnable() {
        titleBar.setVisibility(View.VISIBLE);
    }
    
    public void titleBarDisable() {
        titleBar.setVisibility(View.GONE);
    }
    
    /**
     * Dispatches by view id to the two title buttons; any other id does nothing.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.leftButton) {
            titleLeftButtonClicked();
        } else if (v.getId() == R.id.rightButton) {
            // Before the right button's action: in dual mode with the phone locked, map modes 0
            // and 3 clear the lock flag and send an unlock, and any other mode keeps isLockCheck
            // true.
            if(EnNavCore2Activity.isNavLinkConnected() != 0 ) {
                if(EnNavCore2Activity.isDualMode) {
                    if(EnNavCore2Activity.isPhoneLockMode == true) {
                        if(EnNavCore2Activity.m_nCurrentMapMode == 0 || EnNavCore2Activity.m_nCurrentMapMode == 3) {
                            EnNavCore2Activity.isLockCheck = false;
                            EnNavCore2Activity.sendDualModeLock(false);
                        } else {
                            EnNavCore2Activity.isLockCheck = true;
                        }
                    }
                }
            }
            titleRightButtonClicked();
        }
    }
    
    public abstract void titleLeftButtonClicked();
    
    public abstract void titleRightButtonClicked();
    
    /**
     * The measured size is 0 until the title bar has gone through a measure pass.
     */
    public int getTitleBarHeight() {
        return titleBar.getMeasuredHeight();
    }
    /**
     * Only the layout params change; the new size shows once the bar is laid out again.
     */
    public void setTitleBarHeight(int height) {
        titleBar.getLayoutParams().height = height;
    }
    
    public int getTitleBarWidth() {
        return titleBar.getMeasuredWidth();
    }
    public void setTitleBarWidth(int width) {
        titleBar.getLayoutParams().width = width;
    }
    
    public int getTitleLeftButtonID() {
        return leftButton.getId();
    }
    
    public int getTitleRightButtonID() {
        return rightButton.getId();
    }
}
