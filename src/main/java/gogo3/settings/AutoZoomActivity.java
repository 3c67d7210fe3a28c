/*
 * Lets the user set automatic map zoom. Two on/off switches write ZOOMBYSPEED and ZOOMATINTER, and
 * a seek bar writes INTERZOOMLEVEL, all into the Config returned by GetConfig(); the navigation
 * activity held in GlobalVariable is then told to applyConfig. onResume reloads the switch icons,
 * the preview image and the bar position from that Config. On Android N and later, onCreate and a
 * system UI visibility listener size the root layout to the display width, widened by the
 * navigation bar height when the navigation activity's fullScreenMode is set. A reset dialog that
 * is open during a configuration change is rebuilt in the new instance.
 */
package gogo3.settings;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.config.Config;
import com.util.CustomDialog;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;

public class AutoZoomActivity extends AbstractSettingsActivity {
  
  /**
   * Progress units per zoom level: the bar spans 6 levels, so its max is 102 and each level covers
   * 17 units.
   */
  private final int MULTIPLE = 17;
  private Dialog dialog;
  
  private ImageView slideSpeed;
  private ImageView slideInter;
  private RelativeLayout layoutSpeed;
  private RelativeLayout layoutInter;
  
  private LinearLayout layout_setting_autozoom;
  /**
   * Stays 0 when the platform has no navigation_bar_height dimension, so widths are then not
   * widened.
   */
  private int navigationBarHeight = 0;
  private int viewPortWidth;//화면에 있는 뷰포트 폭 크기
  private int viewPortHeight = 0;//화면에 있는 뷰포트 높이
  
  public TextView leftText;
  public TextView textSpeed;
  public TextView textInter;
  
  public ImageView leftImg;
  private LinearLayout btn_left;
  private SeekBar seekBar;
    LinearLayout seekbarlayout;
  private ImageView zoomImage;
  
  @Override
  public Object onRetainNonConfigurationInstance() {
    // A showing dialog is dismissed here and handed to the next instance, which then shows a new
    // reset dialog of its own in onCreate.
    if(dialog != null && dialog.isShowing()){
      dialog.dismiss();
      return dialog;
    }
    
      return null;
  }
  
  @Override
protected void onDestroy() {
     getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
     super.onDestroy();
}

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.settings_activity_autozoom);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    
    setTitleBarText(R.string.AUTOZOOM);
    layout_setting_autozoom = (LinearLayout)findViewById(R.id.layout_setting_autozoom);
    slideSpeed = (ImageView)findViewById(R.id.slideSpeed);
    slideSpeed.setOnClickListener(mClickListener);
    
    slideInter = (ImageView)findViewById(R.id.slideInter);
    slideInter.setOnClickListener(mClickListener);
    
    layoutSpeed = (RelativeLayout)findViewById(R.id.layoutSpeed);
    layoutSpeed.setOnClickListener(mClickListener);
    
    layoutInter = (RelativeLayout)findViewById(R.id.layoutInter);
    layoutInter.setOnClickListener(mClickListener);
    
    btn_left= (LinearLayout)findViewById(R.id.btn_left);
    zoomImage = (ImageView)findViewById(R.id.zoomImage);
  
    seekBar = (SeekBar)findViewById(R.id.seekBar1);
    seekBar.setMax(MULTIPLE * 6); //17 * 6
    //SeekBar Listener 설정
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onStopTrackingTouch(SeekBar seekBar)
      {
        // Pushes the config to the navigation activity once per drag, when the finger lifts,
        // rather than on each step that onProgressChanged writes.
        GlobalVariable.getInstance(AutoZoomActivity.this).navCoreActivity.applyConfig();
      }
      @Override
      public void onStartTrackingTouch(SeekBar seekBar)
      {
      }
      
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
      {
        //seekBar의 위치 값을 변경할 때 변경된 꺼 확인
        int tempLevel = 6 - progress/MULTIPLE;
        GetConfig().INTERZOOMLEVEL = tempLevel;
        
        setZoomImage(tempLevel);
      }
    });
    
    
    // The cast assumes the retained object is a CustomDialog; only its presence matters, because
    // this instance builds a fresh dialog.
    dialog = (CustomDialog)getLastNonConfigurationInstance();
    if(dialog != null){
      dialog = SettingListOnlyActivity.resetConfig(this, 14); //14번 AutoZoom 으로 연결
      dialog.show();
    }
    
    // onDestroy clears the flag again, so the screen is held on only while this activity exists.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    
    // 화면 크기
    viewPortWidth = StringUtil.getDisPlayWidth(this);
    viewPortHeight = StringUtil.getDisPlayHeight(this);
    
    // 네비게이션 Activity 참조
    final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
    
    // 풀 스크린 모드 체크용
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      final View decorView = getWindow().getDecorView();
      Resources resources = getResources();
      // getIdentifier returns 0 when the named dimension does not exist, which leaves
      // navigationBarHeight at 0.
      int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
      if (resourceId > 0) {
        navigationBarHeight = resources.getDimensionPixelSize(resourceId);
      }
      
      decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
          // Re-reads the display size on every callback, so the bar height below is added once to
          // a fresh value instead of piling up over repeated changes.
          viewPortWidth = StringUtil.getDisPlayWidth(AutoZoomActivity.this);
          viewPortHeight = StringUtil.getDisPlayHeight(AutoZoomActivity.this);
          
          // 시스템 메뉴 상태에 따라 풀 스크린 모드 체크
          if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
            navcore.fullScreenMode = false;
            // 시스템 메뉴를 표시하기 위해 nav bar outside로 화면 표시
            changeOrientation();
          }
          else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
            navcore.fullScreenMode = true;
            // nav bar outside가 아닌 inside로 화면 표시(nav bar 공간 여백으로 확보)
            if (!OrientationControl.isPortrait(AutoZoomActivity.this)) {
              // 가로 모드일 때 가로 폭에 nav bar 크기 더해줌
              viewPortWidth += navigationBarHeight;
            }
            else {
              viewPortHeight += navigationBarHeight;
            }
            changeOrientation(viewPortWidth);
          }
        
          // 화면 너비 Layout 설정
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_setting_autozoom.getLayoutParams());
          layoutParams.width   = viewPortWidth;
          layout_setting_autozoom.setLayoutParams(layoutParams);
        }
      });
  
      // Same sizing as the listener, run once at start from the fullScreenMode value that the
      // navigation activity already holds.
      if (navcore.fullScreenMode == true) {
        // Fullscreen mode 설정에 따라 nav bar 컨트롤
        if (!OrientationControl.isPortrait(this)) {
          // 가로 모드일 때 가로 폭에 nav bar 크기 더해줌
          viewPortWidth += navigationBarHeight;
        }
        else {
          viewPortHeight += navigationBarHeight;
        }
        changeOrientation(viewPortWidth);
      }
      else {
        // nav bar outside로 화면 표시
        changeOrientation();
      }
      
      // 화면 너비 Layout 설정
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_setting_autozoom.getLayoutParams());
      layoutParams.width   = viewPortWidth;
      layout_setting_autozoom.setLayoutParams(layoutParams);
    }
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    
    Config config = GetConfig();
    if(config.ZOOMBYSPEED == true) {
      slideSpeed.setImageResource(R.drawable.icon_onoff_on);
    }
    else {
      slideSpeed.setImageResource(R.drawable.icon_onoff_off);
    }
    if(config.ZOOMATINTER == true) {
      slideInter.setImageResource(R.drawable.icon_onoff_on);
    }
    else {
      slideInter.setImageResource(R.drawable.icon_onoff_off);
    }
    
    setZoomImage(config.INTERZOOMLEVEL);
    
    // Maps the level back onto the bar. Level 4 gives (6 - 4) * 17 = 34, and onProgressChanged
    // turns that back into 6 - 34/17 = 4, so setting the bar stores the same level again.
    seekBar.setProgress((6 - config.INTERZOOMLEVEL) * MULTIPLE);
  }
  
  /**
   * Levels 0 to 5 select map_autozoom_1 to map_autozoom_6; any other value, including 6 from the
   * bar's left end, matches no case and keeps the current image.
   */
  private void setZoomImage(int value) {
    switch (value) {
      case 0:
        zoomImage.setImageResource(R.drawable.map_autozoom_1);
        break;
      case 1:
        zoomImage.setImageResource(R.drawable.map_autozoom_2);
        break;
      case 2:
        zoomImage.setImageResource(R.drawable.map_autozoom_3);
        break;
      case 3:
        zoomImage.setImageResource(R.drawable.map_autozoom_4);
        break;
      case 4:
        zoomImage.setImageResource(R.drawable.map_autozoom_5);
        break;
      case 5:
        zoomImage.setImageResource(R.drawable.map_autozoom_6);
        break;
    }
  }
  
  /**
   * Registered on both the switch icons and their rows, so tapping the icon or anywhere on its row
   * flips the same flag.
   */
  private View.OnClickListener mClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Config config = GetConfig();
      // Each case flips one flag and swaps its icon; applyConfig then runs after the switch on
      // every click.
      switch(v.getId()){
      case R.id.slideInter:
      case R.id.layoutInter:
        if(config.ZOOMATINTER == true) {
          config.ZOOMATINTER = false;
          slideInter.setImageResource(R.drawable.icon_onoff_off);
        }
        else {
          config.ZOOMATINTER = true;          
          slideInter.setImageResource(R.drawable.icon_onoff_on);
        }
        break;
      case R.id.slideSpeed:
      case R.id.layoutSpeed:
        if(config.ZOOMBYSPEED == true) {
          config.ZOOMBYSPEED= false;
          slideSpeed.setImageResource(R.drawable.icon_onoff_off);
        }
        else {
          config.ZOOMBYSPEED= true;
          slideSpeed.setImageResource(R.drawable.icon_onoff_on);
        }
        break;
      }
      
      // Apply
      GlobalVariable.getInstance(AutoZoomActivity.this).navCoreActivity.applyConfig();
    }
  };
  
  public void btnReset(View v) {
    // Stored in the field so onRetainNonConfigurationInstance can find it if the configuration
    // changes while it is showing.
    dialog = SettingListOnlyActivity.resetConfig(this, 14); //14번 AutoZoom 으로 연결
    dialog.show();
  }
  
  /**
   * Plays the reverse of the slide animation from onCreate.
   */
  public void back(){
    finish();
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key goes through back() for the reverse slide, and super.onKeyDown is skipped for
    // it.
    if(event.getAction() == KeyEvent.ACTION_DOWN &&
        keyCode == KeyEvent.KEYCODE_BACK)
    {
      back();
    return false;
    }
    
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public void titleLeftButtonClicked() {
    back();
  }
  
  @Override
  public void titleRightButtonClicked() {
    // Closes the slide menu when slideMenuOut is above 1, then 400 ms later brings the navigation
    // activity forward. With CLEAR_TOP and SINGLE_TOP, an existing instance in the task has the
    // activities above it finished and receives the intent instead of being recreated.
    final EnNavCore2Activity navCoreActivity = GlobalVariable.getInstance(this).navCoreActivity;
    EnNavCore2Activity.isLeftFromSlide = false;
    
    if(EnNavCore2Activity.slideMenuOut > 1) {
      navCoreActivity.btnSlideOff();
    }
    
    Handler delayHandler = new Handler();
    delayHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(AutoZoomActivity.this, EnNavCore2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
      }
    }, 400);
  }
}
