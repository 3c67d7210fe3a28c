/*
 * Shows the top-level POI categories from the navigation core as an icon list. A selection goes
 * either to a sub-category screen or straight to results, carrying along the city, dataset, area,
 * mode and optional coordinate extras this screen was started with. On Android N and later it
 * tracks system UI visibility and sets the list's width to the display width, adding the
 * navigation bar height in full-screen landscape. The screen is kept on until the activity is
 * destroyed. Back either returns through the navigation activity's slide menu when started from
 * there, or brings POIMainActivity to the front.
 */
package gogo3.poi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.view.ListBackgroundFill;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * POI 검색 카테고리 선택 화면.<br>
 * POIMainActivity 에서 POI 검색 카테고리(맛집,명소,...)을 선택
 */
public class POICategoryActivity extends EnActivity {
    /**
     * Read from the intent and handed unchanged to the next screen.
     */
    private int prevMode;
    private ListView listView;
    /**
     * lx and ly are -1 when absent and are forwarded only when both are present.
     */
    private int lx;
    private int ly;
    private CategoryAdapter adapter = null;
    private List<Category> poiCategory;
    /**
     * Chooses how back() leaves, and is passed on to the sub-category screen.
     */
    private boolean isFromMain = false;

    private LinearLayout layout_basic_list;

    /**
     * Stays 0 when the platform dimension is not found, so full-screen mode then adds nothing.
     */
    private int navigationBarHeight = 0;
    private int viewPortWidth;
    private int viewPortHeight = 0;

    @Override
    protected void onDestroy() {
        LogUtil.logLife("Call");
        // Clears the keep-screen-on flag that onCreate adds.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.logLife("Call");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_list_layout);
        prevMode = getIntent().getIntExtra("prevMode", 0);
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
        setTitleBarText(R.string.POICATE);
        layout_basic_list = findViewById(R.id.layout_basic_list);

        listView = (ListView) findViewById(R.id.list);
        listView.setDivider(null);

        // getCategory builds rows in native index order, so a row's position equals the
        // main-category index used on click.
        poiCategory = getCategory(POICategoryActivity.this);
        adapter = new CategoryAdapter(this, poiCategory, true);

        listView.setAdapter(adapter);

        ListBackgroundFill view = (ListBackgroundFill) (findViewById(R.id.list_background));
        // Fills the background in grey at the one-line height, matching the adapter's row height.
        view.makeBackground(listView, ListBackgroundFill.LISTVIEW_FILL_GREY, R.dimen.list_1line_height);


        lx = getIntent().getIntExtra("lx", -1);
        ly = getIntent().getIntExtra("ly", -1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                Intent intent;
                // A non-zero result from hasSubMenu for this main index (lower levels -1) opens
                // POISubCategoryActivity; zero goes straight to POIResultActivity.
                int subCnt = EnNavCore2Activity.hasSubMenu(index, -1, -1);
                if (subCnt != 0) {
                    intent = new Intent(POICategoryActivity.this, POISubCategoryActivity.class);
                    intent.putExtra("isFromMain", isFromMain);
                } else {
                    LogUtil.logMethod("[listView] Call POIResultActivity !!");
                    intent = new Intent(POICategoryActivity.this, POIResultActivity.class);
                }

                intent.putExtra("mainCate", index);

                // A null allTextID means the category has no "all" label, so the extra is left
                // out.
                Category category = (Category) ((AdapterView<?>) parent).getAdapter().getItem(index);
                if (category.allTextID != null)
                    intent.putExtra("strAll", category.allTextID);

                // 선택한 도시
                intent.putExtra("cityInfo", getIntent().getSerializableExtra("cityInfo"));
                // Missing dataset and area extras are forwarded as -1.
                intent.putExtra("datasetID", getIntent().getIntExtra("datasetID", -1));
                intent.putExtra("adminAreaCode", getIntent().getIntExtra("adminAreaCode", -1));

                if (lx != -1 && ly != -1) {
                    intent.putExtra("lx", lx);
                    intent.putExtra("ly", ly);
                }

                intent.putExtra("prevMode", prevMode);
                startActivity(intent);

            }
        });

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        viewPortWidth = StringUtil.getDisPlayWidth(this);
        viewPortHeight = StringUtil.getDisPlayHeight(this);

        // fullScreenMode lives on the shared navigation activity, so this screen reads and updates
        // the same flag other screens use.
        final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;

        // 제스쳐 및 full screen 대응
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            View decorView = getWindow().getDecorView();
            Resources r = getResources();
            // The navigation bar height is looked up from the android package; an id of 0 means it
            // is not defined.
            int resourceId = r.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                // Get height of the navigation bar.
                navigationBarHeight = r.getDimensionPixelSize(resourceId);
            }

            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    viewPortWidth = StringUtil.getDisPlayWidth(POICategoryActivity.this);
                    viewPortHeight = StringUtil.getDisPlayHeight(POICategoryActivity.this);


                    // Only these two exact visibility values change mode and orientation; any
                    // other value only recomputes the width below.
                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                        navcore.fullScreenMode = false;
                        changeOrientation();
                    } else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                        navcore.fullScreenMode = true;

                        // In landscape the bar height is added to the width, in portrait to the
                        // height. For example, a width of 1920 with a 126-pixel bar becomes 2046,
                        // which is passed to changeOrientation.
                        if (!OrientationControl.isPortrait(POICategoryActivity.this)) {
                            viewPortWidth += navigationBarHeight;
                        } else {
                            viewPortHeight += navigationBarHeight;
                        }

                        changeOrientation(viewPortWidth);
                    }

                    // 너비값 재설정
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(layout_basic_list.getLayoutParams());
                    // The new params copy the existing ones, so only the width changes, taking the
                    // latest viewPortWidth.
                    p.width = viewPortWidth;
                    layout_basic_list.setLayoutParams(p);
                }
            });


            // 초기에 FullScreen 모드인 경우 재처리
            if (navcore.fullScreenMode) {
                // The listener reacts only to later changes, so a screen opened while already
                // full-screen applies the same widening once here.
                if (!OrientationControl.isPortrait(POICategoryActivity.this)) {
                    viewPortWidth += navigationBarHeight;
                } else {
                    viewPortHeight += navigationBarHeight;
                }

                changeOrientation(viewPortWidth);
            } else {
                changeOrientation();
            }


            // 너비값 초기 설정
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(layout_basic_list.getLayoutParams());
            p.width = viewPortWidth;
            layout_basic_list.setLayoutParams(p);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Uses the same slide-in-left animation as back navigation when the activity is brought
        // forward again.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void back() {
        // From the main screen, the navigation activity's title-right handler runs first, and its
        // left slide menu opens 400 ms later rather than in the same call.
        if (isFromMain) {
            final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
            navcore.titleRightButtonClicked();

            new Handler().postDelayed(new Runnable() {
                                          public void run() {
                                              navcore.btnSlideOn(EnNavCore2Activity.btnSlideLeft);
                                          }
                                      }
                    , 400);

        } else {
            // REORDER_TO_FRONT brings an existing POIMainActivity forward instead of creating
            // another one; this screen then finishes.
            Intent intent = new Intent(POICategoryActivity.this, POIMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning without calling super suppresses the default back handling, leaving
                // navigation to back().
                if (action == KeyEvent.ACTION_DOWN) {
                    back();
                    return false;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void titleLeftButtonClicked() {
        back();
    }

    @Override
    public void titleRightButtonClicked() {
        // When slideMenuOut exceeds 1, the navigation activity's slider is closed first.
        if (slideMenuOut > 1)
            GlobalVariable.getInstance(this).navCoreActivity.outsideSlider(null);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(POICategoryActivity.this, EnNavCore2Activity.class);
                // CLEAR_TOP with SINGLE_TOP returns to the existing EnNavCore2Activity, finishing
                // every activity above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        }
                , 400);

    }


    /**
     * Asks the native core how many main categories exist, then for each index fetches its key and
     * resolves it to resource ids. The result is one Category per index, in index order.
     */
    public static List<Category> getCategory(Context context) {
        List<Category> titleList = null;
        int cnt = EnNavCore2Activity.getMainCategoryCount();
        titleList = new ArrayList<Category>(cnt);
        byte[] strKey = new byte[256];
        int[] shortName = new int[1];
        int[] name = new int[1];
        int[] allName = new int[1];
        for (int i = 0; i < cnt; i++) {
            // The key buffer is zeroed before each call so bytes from a longer earlier key cannot
            // remain; trim then drops the trailing zero characters from the string.
            Arrays.fill(strKey, (byte) 0);
            EnNavCore2Activity.getMainKeyString(i, strKey);
            // The one-element arrays act as out parameters that receive the icon, label and "all"
            // label resource ids.
            POICategoryMgr.GetMainCategoryResourceID(new String(strKey).trim(), shortName, name, allName);
            // shortName holds the icon, name the label, allName the "all" label
            String title = name[0] == -1 ? "" : context.getString(name[0]);
            String thisAll = allName[0] == -1 ? null : context.getString(allName[0]);
            Category boxed = new Category(shortName[0], title, thisAll);
            titleList.add(boxed);
        }
        return titleList;
    }

}
