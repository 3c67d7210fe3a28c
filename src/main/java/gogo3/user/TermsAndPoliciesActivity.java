/*
 * Shows the terms of use from a bundled HTML asset in a WebView and keeps the screen on while it
 * is open. On Android N and later it sets the content layout's width to the display width, adding
 * the navigation bar height to one axis when the shared EnNavCore2Activity is in full-screen mode.
 * It applies this sizing once at creation and again on each system UI visibility change, and it
 * updates navcore.fullScreenMode on that shared activity. The back key and the left title button
 * close the screen with a slide animation, while the right title button returns to the main
 * activity.
 */
package gogo3.user;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;

public class TermsAndPoliciesActivity extends EnActivity {
    private WebView web_terms;
    /**
     * Pixel sizes of the viewport, read again on each system UI change and widened by
     * navigationBarHeight in full-screen mode.
     */
    private int viewPortWidth;
    private int viewPortHeight = 0;
    private int navigationBarHeight = 0;
    private LinearLayout layout_terms_policies;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById, or the lookups below return null.
        setContentView(R.layout.terms_activity_main);

        setTitleBarText(getString(R.string.TERMS));

        layout_terms_policies = (LinearLayout) findViewById(R.id.layout_terms_policies);

        web_terms = (WebView) findViewById(R.id.web_terms);
        WebSettings webSettings = web_terms.getSettings();
        webSettings.setJavaScriptEnabled(true);

        web_terms.loadUrl("file:///android_asset/EULA_EN_Android_181211.htm");

        // Cleared again in onDestroy, so the flag lasts only while this screen exists.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 가로 or 세로 디스플레이 높이 구하기
        viewPortWidth = StringUtil.getDisPlayWidth(this);
        viewPortHeight = StringUtil.getDisPlayHeight(this);

        // Declared final because the visibility listener below also reads and sets its
        // fullScreenMode.
        final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final View view = getWindow().getDecorView();

            Resources resources = getResources();
            // The platform dimension is looked up by name; a result of 0 means it was not found,
            // so navigationBarHeight stays 0 and full-screen adds nothing.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }

            view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                // Read again on each change because the display size can differ after the bars are
                // shown or hidden.
                viewPortWidth = StringUtil.getDisPlayWidth(TermsAndPoliciesActivity.this);
                viewPortHeight = StringUtil.getDisPlayHeight(TermsAndPoliciesActivity.this);

                    // Only these two exact values are handled; any other visibility value skips
                    // straight to the width update below.
                    if (View.VISIBLE ==  visibility) {
                        navcore.fullScreenMode = false;
                        changeOrientation();
                    } else if (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ==  visibility) {
                        navcore.fullScreenMode = true;
                        // In landscape the bar height is added to the width, in portrait to the
                        // height, e.g. a 1794-pixel width with a 126-pixel bar becomes 1920.
                        if (!OrientationControl.isPortrait(TermsAndPoliciesActivity.this)) {
                            viewPortWidth = viewPortWidth + navigationBarHeight;
                        } else {
                            viewPortHeight = viewPortHeight + navigationBarHeight;
                        }

                        changeOrientation(viewPortWidth);
                    }

                    LinearLayout.LayoutParams layoutParams;
                    // Copies the current params so that only the width changes.
                    layoutParams = new LinearLayout.LayoutParams(layout_terms_policies.getLayoutParams());
                    layoutParams.width = viewPortWidth;
                    layout_terms_policies.setLayoutParams(layoutParams);
                }
            });

            // Same sizing rule as the listener, applied once at creation from the stored
            // fullScreenMode.
            if(navcore.fullScreenMode) {
                if (!OrientationControl.isPortrait(this)) {
                    viewPortWidth = viewPortWidth + navigationBarHeight;
                } else {
                    viewPortHeight = viewPortHeight + navigationBarHeight;
                }

                changeOrientation(viewPortWidth);
            }
            else {
                changeOrientation();
            }

            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(layout_terms_policies.getLayoutParams());
            params.width = viewPortWidth;
            layout_terms_policies.setLayoutParams(params);
        }
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public boolean	onKeyDown (int keyCode, KeyEvent event){

        // The back key is consumed here and returns false after back(); every other key goes to
        // the default handling.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                back();
                return false;
            }
        }

        return super.onKeyDown(keyCode,event);
    }

    public void back(){
        finish();
        // Called right after finish() so that the slide animation plays for leaving this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void titleLeftButtonClicked() {
        back();
    }

    @Override
    public void titleRightButtonClicked() {
        EnNavCore2Activity coreActivity = GlobalVariable.getInstance(this).navCoreActivity;
        EnNavCore2Activity.isLeftFromSlide = false;

        // The slide menu is closed first only when slideMenuOut is above 1.
        if(EnNavCore2Activity.slideMenuOut > 1)
            coreActivity.btnSlideOff();
        Handler handler = new Handler();
        // Waits 400 ms before returning to the main activity.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(TermsAndPoliciesActivity.this, EnNavCore2Activity.class);
                // Together these flags bring an existing main activity to the front and remove the
                // activities above it instead of creating a new instance.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }, 400);
    }
}
