/*
 * Lets the user pick the vehicle icon from ten drawables in a grid. The chosen index is stored in
 * CARICONTYPE of the Config from GetConfig(), shown large in carImage, and pushed to the
 * navigation activity through applyPedestrian and applyConfig. Selection lives in
 * CarIconItem.isEnabled, which is false for the chosen item and true for the rest; the adapter
 * turns that flag into the selected or normal cell background. initMapColor sets the map
 * background preview from the colour settings. On Android N and later the root layout is sized to
 * the display width, widened by the navigation bar height in full-screen mode, and a reset dialog
 * open during a configuration change is rebuilt.
 */
package gogo3.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.config.Config;
import com.util.CustomDialog;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;

import java.util.ArrayList;

public class CarSymbolActivity extends AbstractSettingsActivity {
  private Dialog dialog;
  private LinearLayout layout_carsymbol;
  /**
   * Filled by addItemMenu in a fixed order, so a list index is a CARICONTYPE value.
   */
  private ArrayList<CarIconItem> items;
  private CarIconAdapter adapter;
  private GridView grid_caricon;
  private ImageView carImage;
  private ImageView mapImage;
  /**
   * Fetched in onCreate and again in onResume; the grid listener writes to it and initMapColor
   * reads it.
   */
  private Config config;
  private int navigationBarHeight = 0;
  private int viewPortWidth;//화면에 있는 뷰포트 폭 크기
  private int viewPortHeight = 0;//화면에 있는 뷰포트 높이

    @Override
  public Object onRetainNonConfigurationInstance() {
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
    setContentView(R.layout.settings_activity_carsymbol);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    
    config = GetConfig();
    
    setTitleBarText(R.string.CARSYMBOL);
    layout_carsymbol = (LinearLayout)findViewById(R.id.layout_carsymbol);
    
    carImage = (ImageView)findViewById(R.id.carImage);
    mapImage = (ImageView)findViewById(R.id.mapImage);
    grid_caricon = (GridView) findViewById(R.id.grid_caricon);
    
    items = new ArrayList<CarIconItem>();
    addItemMenu(items);
    
    // Values past the last item index are reset to index 0 before they are used to index items.
    if(config.CARICONTYPE >= items.size()) {
      config.CARICONTYPE = 0;
    }
    // false marks the chosen item, which getView draws with the bt_carsymbol_s background.
    items.get(config.CARICONTYPE).isEnabled = false;
    adapter = new CarIconAdapter(this, items);
    grid_caricon.setAdapter(adapter);
    grid_caricon.setOnItemClickListener(gridListener);
    carImage.setImageResource(items.get(config.CARICONTYPE).imageID);
    
    initMapColor();       // MapColorChange
    
    dialog = (CustomDialog)getLastNonConfigurationInstance();
    if(dialog != null){
      // The same 17 is passed in btnReset.
      dialog = SettingListOnlyActivity.resetConfig(this, 17);
      dialog.show();
    }
    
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
      // getIdentifier returns 0 when the dimension is absent, which leaves the bar height at 0.
      int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
      if (resourceId > 0) {
        navigationBarHeight = resources.getDimensionPixelSize(resourceId);
      }
    
      decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
          // Re-read on every callback so the bar height below is added once to a fresh value, not
          // accumulated.
          viewPortWidth = StringUtil.getDisPlayWidth(CarSymbolActivity.this);
          viewPortHeight = StringUtil.getDisPlayHeight(CarSymbolActivity.this);
        
          // 시스템 메뉴 상태에 따라 풀 스크린 모드 체크
          if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
            navcore.fullScreenMode = false;
            // 시스템 메뉴를 표시하기 위해 nav bar outside로 화면 표시
            changeOrientation();
          }
          else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
            navcore.fullScreenMode = true;
            // nav bar outside가 아닌 inside로 화면 표시(nav bar 공간 여백으로 확보)
            if (!OrientationControl.isPortrait(CarSymbolActivity.this)) {
              // 가로 모드일 때 가로 폭에 nav bar 크기 더해줌
              viewPortWidth += navigationBarHeight;
            }
            else {
              viewPortHeight += navigationBarHeight;
            }
            changeOrientation(viewPortWidth);
          }
        
          // 화면 너비 Layout 설정
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_carsymbol.getLayoutParams());
          layoutParams.width   = viewPortWidth;
          layout_carsymbol.setLayoutParams(layoutParams);
        }
      });
    
      // Applies the navigation activity's current fullScreenMode at start, before any visibility
      // callback arrives.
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
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_carsymbol.getLayoutParams());
      layoutParams.width   = viewPortWidth;
      layout_carsymbol.setLayoutParams(layoutParams);
    }
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    
    config = GetConfig();
    
    // Rebuilds the selection from Config on each resume, so the grid and preview match the stored
    // index.
    carImage.setImageResource(((CarIconItem)adapter.getItem(config.CARICONTYPE)).imageID);
    for(int i = 0; i < adapter.getCount(); i++){
      if(i == config.CARICONTYPE)
        ((CarIconItem)adapter.getItem(i)).isEnabled = false;
      else
        ((CarIconItem)adapter.getItem(i)).isEnabled = true;
    }
    initMapColor();       // MapColorChange
    adapter.notifyDataSetChanged();
  
    // Both orientations set WRAP_CONTENT, so the grid width follows its cells either way.
    if (OrientationControl.isPortrait(this) == true) {
      // Portrait
      grid_caricon.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
    }
    else {
      // Landscape
      grid_caricon.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
    }
  }
  
  /**
   * Chooses map_carsymbol when COLORMODE is 0 or 1, or otherwise when the active NIGHTCOLOR or
   * DAYCOLOR is 0, 1 or 2. Any other value leaves image at 0, and mapImage keeps whatever it
   * showed.
   */
  public void initMapColor() {
    int image = 0;
    
    if(config.COLORMODE == 0 || config.COLORMODE == 1) {
      image = R.drawable.map_carsymbol;
    }else {
      if(EnNavCore2Activity.isNightFromAutoMode()) {
        if(config.NIGHTCOLOR == 0 ||
            config.NIGHTCOLOR == 1 ||
            config.NIGHTCOLOR == 2)
          image = R.drawable.map_carsymbol;
        }else { //day
          if(config.DAYCOLOR == 0 ||
              config.DAYCOLOR == 1 ||
              config.DAYCOLOR == 2)
            image = R.drawable.map_carsymbol;
        }
    }
    
    if(image != 0) mapImage.setImageResource(image);
  }
  
  /**
   * Every item starts with isEnabled true and onCreate clears it on the chosen one. The order
   * fixes the indices: icon_vpi_1 is 0 and icon_vpi_10 is 9.
   */
  private void addItemMenu(ArrayList<CarIconItem> p) {
    p.add(new CarIconItem(R.drawable.icon_vpi_1, true));
    p.add(new CarIconItem(R.drawable.icon_vpi_2, true));
    p.add(new CarIconItem(R.drawable.icon_vpi_3, true));
    p.add(new CarIconItem(R.drawable.icon_vpi_4, true));
    p.add(new CarIconItem(R.drawable.icon_vpi_5, true));
    p.add(new CarIconItem(R.drawable.icon_vpi_6, true));
    p.add(new CarIconItem(R.drawable.icon_vpi_7, true));
    p.add(new CarIconItem(R.drawable.icon_vpi_8, true));
    p.add(new CarIconItem(R.drawable.icon_vpi_9, true));
    p.add(new CarIconItem(R.drawable.icon_vpi_10, true));
  }
  
  /**
   * Wraps the activity's items list; changes to isEnabled show only after notifyDataSetChanged
   * redraws the cells.
   */
  public class CarIconAdapter extends BaseAdapter implements ListAdapter {
    private Activity pActivity;
    private ArrayList<CarIconItem> pList;
    
    public CarIconAdapter(Activity p, ArrayList<CarIconItem> l) {
      pActivity = p;
      pList = l;
    }
    
    @Override
    public int getCount() {
      // 전체 개수 리턴
      return pList.size();
    }
    
    @Override
    public long getItemId(int position) {
      return position;
    }
    
    @Override
    public Object getItem(int position) {
      return pList.get(position);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {  
      ViewHolder vh = null;
  
      // ----------------------------------------
      // Common class
      // ----------------------------------------
      if (convertView == null) {
        // ----------------------------------------
        // Initialize listview
        // ----------------------------------------
        vh = new ViewHolder();
        convertView = pActivity.getLayoutInflater().inflate(R.layout.basic_listrow_caricon, parent, false);
        vh.icon = (ImageView) convertView.findViewById(R.id.imageicon);
        convertView.setTag(vh);
      }
      else {
        vh = (ViewHolder) convertView.getTag();
      }
  
  
      // ----------------------------------------
      // Portrait / Landscape
      // ----------------------------------------
      int themeWidth;
      // Both branches divide by 5, giving square cells a fifth of the grid's measured width; a 600
      // px grid gives 120 px cells.
      if (OrientationControl.isPortrait(pActivity)) {
        // Portrait
        themeWidth = grid_caricon.getMeasuredWidth() / 5;
      }
      else {
        // Landscape
        themeWidth = grid_caricon.getMeasuredWidth() / 5;
      }
    
      AbsListView.LayoutParams param = new AbsListView.LayoutParams(themeWidth, themeWidth);
      convertView.setLayoutParams(param);
          
      // ----------------------------------------
      // Set info
      // ----------------------------------------
      final CarIconItem item = (CarIconItem)getItem(position);
      vh.icon.setImageResource(item.imageID);
      // true means the item is not the chosen one.
      if(item.isEnabled){
        convertView.setBackgroundResource(R.drawable.bt_carsymbol);
      }
      else{
        convertView.setBackgroundResource(R.drawable.bt_carsymbol_s);
      }
          
      return convertView;
        }
    
    private class ViewHolder {
      ImageView icon;
    }
  }
  
  AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
  
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
      // Sets the flag on every cell except the tapped one, leaving exactly one cell marked as
      // chosen.
      for(int i = 0; i < adapter.getCount(); i++){
        if(i == position){
          ((CarIconItem)adapter.getItem(i)).isEnabled = false;
        }
        else{
          ((CarIconItem)adapter.getItem(i)).isEnabled = true;
        }
      }
    
      adapter.notifyDataSetChanged();
      
      carImage.setImageResource(((CarIconItem)adapter.getItem(position)).imageID);
      
      // Stores the position directly, an index from 0 to 9 that passes onCreate's range check.
      config.CARICONTYPE = position;
      // Both calls run after CARICONTYPE is set, so the navigation activity sees the new index.
      GlobalVariable.getInstance(CarSymbolActivity.this).navCoreActivity.applyPedestrian();
      GlobalVariable.getInstance(CarSymbolActivity.this).navCoreActivity.applyConfig();
    }
    
  };
  
  /**
   * Holds an icon's drawable and the selection flag, where false marks the chosen icon.
   */
  private class CarIconItem {
    boolean isEnabled;
    int imageID;
    
    public CarIconItem(int imageID, boolean isEnabled) {
      this.imageID = imageID;
      this.isEnabled = isEnabled;
    }
  }
  
  public void btnReset(View v) {
    // Kept in the field so onRetainNonConfigurationInstance can pass it on if the configuration
    // changes.
    dialog = SettingListOnlyActivity.resetConfig(this, 17);
    dialog.show();
  }
  
  public void back(){
    finish();
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key goes through back() for the reverse slide animation and skips super.onKeyDown.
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
    // Closes the slide menu when slideMenuOut is above 1, then 400 ms later returns to the
    // navigation activity with CLEAR_TOP and SINGLE_TOP, finishing activities above an existing
    // instance.
    final EnNavCore2Activity navCoreActivity = GlobalVariable.getInstance(this).navCoreActivity;
    EnNavCore2Activity.isLeftFromSlide = false;
    
    if(EnNavCore2Activity.slideMenuOut > 1) {
      navCoreActivity.btnSlideOff();
    }
    
    Handler delayHandler = new Handler();
    delayHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(CarSymbolActivity.this, EnNavCore2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
      }
    }, 400);
  }
}
