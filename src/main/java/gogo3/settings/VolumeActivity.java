/*
 * Lets the user set the guidance voice volume with a seek bar and flip two config flags,
 * SAVEVOLUMEAUTO and LOWERMUSICDURINGGUIDANCE, by tapping on/off icons. Every change is written
 * straight into the shared Config object returned by GetConfig. onCreate wires the views and
 * listeners, sizes the layout to the screen width, and re-shows the reset dialog after rotation.
 * onResume then loads the icon states and the slider position from config. The back key and both
 * title buttons finish with a slide-out animation, and the right button also returns to the main
 * navigation activity.
 */
package gogo3.settings;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.config.Config;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;

/**
 * 볼륨 설정 Activity
 */
public class VolumeActivity extends AbstractSettingsActivity
{
	/**
	 * Scale between the stored volume level and the seek bar progress: level = progress / 5 and
	 * progress = level * 5, so progress 0–100 maps to levels 0–20.
	 */
	private static final int MULTIPLE = 5;
    private LinearLayout btn_left;
	private LinearLayout layout_setting_volume;

    private SeekBar SbGuidance;

    public TextView saveVolume, lowerMusic, leftText, textPercentVolume;
    public ImageView leftImg;
    private ImageView imageSaveVolume, imageLowerMusic;
    private AudioManager audioManager;

    private RelativeLayout layoutSpeed, layoutInter;

    LinearLayout GuidanceVolume;


    /**
     * Viewport size in pixels, read again on each system UI change; only the width is applied to
     * layout_setting_volume.
     */
    private int viewPortWidth = 0;
    private int navigationBarHeight = 0;
    private int viewPortHeight = 0;

    private Config config;

    /**
     * A dialog that is showing is dismissed and handed to the next instance, and onCreate shows a
     * new reset dialog in its place after rotation.
     */
    @Override
    public Object onRetainNonConfigurationInstance()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
            return dialog;
        }

        return null;
    }

    @Override
    protected void onDestroy()
    {
        // Clears the keep-screen-on flag that onCreate adds.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity_volume);

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        config = GetConfig();

        // Main View
        setTitleBarText(R.string.VOLUME);


        layout_setting_volume = (LinearLayout) findViewById(R.id.layout_setting_volume);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        SbGuidance = (SeekBar) findViewById(R.id.seekBar1);
        // A max of 100 matches MULTIPLE, since 20 levels times 5 gives 100.
        SbGuidance.setMax(100);

       
        SbGuidance.setOnSeekBarChangeListener(onChange);

		btn_left = (LinearLayout) findViewById(R.id.btn_left);

        // thum custom
        final ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                Resources resources = getResources();
                Drawable drawable_thum_n = resources.getDrawable(R.drawable.settingbar_bt_n);

                // The measured height is only valid after layout, which is why this runs in
                // onPreDraw; the thumb is scaled to a height-by-height square, for example 60×60
                // for a 60-px bar.
                int height = SbGuidance.getMeasuredHeight();
                // The cast requires settingbar_bt_n to load as a BitmapDrawable.
                Bitmap b = ((BitmapDrawable) drawable_thum_n).getBitmap();
                Bitmap bitmap_thum_n = Bitmap.createScaledBitmap(b, height, height, true);

                Drawable drawable_thum = new BitmapDrawable(resources, bitmap_thum_n);

                drawable_thum.setBounds(0, 0, drawable_thum.getIntrinsicWidth(), drawable_thum.getIntrinsicHeight());

                SbGuidance.setThumb(drawable_thum);


                // Removing the listener after the first pass means the scaled bitmap is built only
                // once, not once per frame.
                SbGuidance.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }

        };
        SbGuidance.getViewTreeObserver().addOnPreDrawListener(listener);

        imageSaveVolume = (ImageView) findViewById(R.id.imageSaveVolume);
        imageSaveVolume.setOnClickListener(mClickListener);

        imageLowerMusic = (ImageView) findViewById(R.id.imageLowerMusic);
        imageLowerMusic.setOnClickListener(mClickListener);

        layoutSpeed = (RelativeLayout) findViewById(R.id.layoutSpeed);
        layoutSpeed.setOnClickListener(mClickListener);

        layoutInter = (RelativeLayout) findViewById(R.id.layoutInter);
        layoutInter.setOnClickListener(mClickListener);

        layoutInter.setVisibility(View.GONE);
        layoutSpeed.setVisibility(View.GONE);


        // Dialog
        Object oldDialog = getLastNonConfigurationInstance();
        // When onRetainNonConfigurationInstance returned a showing dialog, the reset dialog is
        // built again for this instance and shown.
        if (oldDialog != null)
        {
            // The new dialog is stored in the field, so a further rotation retains it again.
            dialog = SettingListOnlyActivity.resetConfig(this, 18);
            dialog.show();
        }

       	GuidanceVolume = (LinearLayout) findViewById(R.id.guidance_volume);
        textPercentVolume = (TextView) findViewById(R.id.textPercentVolume);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 자동 꺼짐 방지

		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);

		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
    	//Full용 VersionUP
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			View decorView = getWindow().getDecorView();
			Resources resources = getResources();

			// Looks up the platform navigation bar height by resource name; if it is not found,
			// the identifier is 0, navigationBarHeight stays 0 and full-screen mode adds nothing.
			int navigationBarHeightIdentifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");


			if (navigationBarHeightIdentifier > 0) {
				navigationBarHeight = resources.getDimensionPixelSize(navigationBarHeightIdentifier);
			}

			// Each system UI change re-reads the display size, updates fullScreenMode on the
			// shared navigation activity and reapplies the layout width. Only the exact values
			// SYSTEM_UI_FLAG_VISIBLE and SYSTEM_UI_FLAG_HIDE_NAVIGATION enter a branch; a combined
			// flag skips both but still resets the width.
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {

					viewPortWidth = StringUtil.getDisPlayWidth(VolumeActivity.this);
					viewPortHeight = StringUtil.getDisPlayHeight(VolumeActivity.this);

					if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) { // Navigation Bar 를 사용하는 경우
						navcore.fullScreenMode = false;
						changeOrientation();
					} else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) { // Navigation Bar 를 사용하지 않는 경우
						navcore.fullScreenMode = true;

						// In landscape the bar's height is added to the width, and in portrait to
						// the height. For example, a 1794-px width plus a 126-px bar gives 1920.
						if (!OrientationControl.isPortrait(VolumeActivity.this)) {
							viewPortWidth = viewPortWidth + navigationBarHeight;
						} else {
							viewPortHeight = viewPortHeight + navigationBarHeight;
						}

						changeOrientation(viewPortWidth);
					}

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_setting_volume.getLayoutParams());
					params.width = viewPortWidth;

					layout_setting_volume.setLayoutParams(params);
		}
	});
				// Initial sizing runs once at creation, only on N and later, like the listener. It
				// uses the fullScreenMode value already set on the navigation activity and the
				// same padding rule.
				if (navcore.fullScreenMode) {
					if (!OrientationControl.isPortrait(VolumeActivity.this)) {
						viewPortWidth = viewPortWidth + navigationBarHeight;
					} else {
						viewPortHeight = viewPortHeight + navigationBarHeight;
					}

					changeOrientation(viewPortWidth);
				} else {
					changeOrientation();
				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_setting_volume.getLayoutParams());
				params.width = viewPortWidth;

				layout_setting_volume.setLayoutParams(params);
	}
    }

    /**
     * Each row shares a case with its icon, so tapping either flips the same flag and swaps the
     * icon; the new value goes into config at once, with no separate save here.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.layoutSpeed:
                case R.id.imageSaveVolume:
                {
                    if (config.SAVEVOLUMEAUTO == true)
                    {
                        config.SAVEVOLUMEAUTO = false;
                        imageSaveVolume.setImageResource(R.drawable.icon_onoff_off);
                    }
                    else
                    {
                        config.SAVEVOLUMEAUTO = true;
                        imageSaveVolume.setImageResource(R.drawable.icon_onoff_on);
                    }
                    break;
                }

                case R.id.layoutInter:
                case R.id.imageLowerMusic:
                {
                    if (config.LOWERMUSICDURINGGUIDANCE == true)
                    {
                        config.LOWERMUSICDURINGGUIDANCE = false;
                        imageLowerMusic.setImageResource(R.drawable.icon_onoff_off);
                    }
                    else
                    {
                        config.LOWERMUSICDURINGGUIDANCE = true;
                        imageLowerMusic.setImageResource(R.drawable.icon_onoff_on);
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();

        // The icons are re-synced from config each time the screen returns to the front.
        if (config.SAVEVOLUMEAUTO == true)
        {
            imageSaveVolume.setImageResource(R.drawable.icon_onoff_on);
        }
        else
        {
            imageSaveVolume.setImageResource(R.drawable.icon_onoff_off);
        }

        if (config.LOWERMUSICDURINGGUIDANCE == true)
        {
            imageLowerMusic.setImageResource(R.drawable.icon_onoff_on);
        }
        else
        {
            imageLowerMusic.setImageResource(R.drawable.icon_onoff_off);
        }

        int vol = config.VOLUMELEVEL;
        // When the value changes, setProgress fires onProgressChanged, which recomputes
        // VOLUMELEVEL and pushes it to the TTS manager. For level 7 the progress is 35, and 35 / 5
        // gives 7 back.
        SbGuidance.setProgress(vol * MULTIPLE);
    }
	
    private SeekBar.OnSeekBarChangeListener onChange = new SeekBar.OnSeekBarChangeListener()
    {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// The label shows the raw progress, for example "35 %".
			textPercentVolume.setText(progress + " %");
			
			if(seekBar.getId() == SbGuidance.getId())
			{
				// Integer division drops the remainder, so progress 37 stores level 7.
				config.VOLUMELEVEL = progress / MULTIPLE;

				int nowVol = config.VOLUMELEVEL;
				//Navi
				if (nowVol == 0 && ((progress % MULTIPLE) != 0))
				{
					nowVol += 1;
				}

				GlobalVariable.getInstance(VolumeActivity.this).ttsMgr.setVolume(nowVol);
				LogUtil.logMethod("[SEEKBAR][GUIDANCE] STREAM_MUSIC vol = " + progress + " , " + config.VOLUMELEVEL + ", nowVol = " +  nowVol);
				
			}
			else
			{
				int value = progress / MULTIPLE;
				audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, value, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				LogUtil.logMethod("[SEEKBAR][MEDIA] STREAM_SYSTEM vol = " + progress + " , " + value + ", " + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
		}
	};
    /**
     * The reset dialog currently in use; btnReset or onCreate sets it, and
     * onRetainNonConfigurationInstance reads it.
     */
    private Dialog dialog;
	
	 /**
	  * The public signature with a View parameter is the form that an XML onClick attribute calls;
	  * it builds and shows the reset dialog.
	  */
	 public void btnReset(View v)
    {
		// 초기화
		dialog = SettingListOnlyActivity.resetConfig(this, 18);
		dialog.show();
    }

	public void back()
	{
		finish();
		// The reverse slide pairs with the slide-in set in onCreate.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch(keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				back();
				// Returns false once back() has started finishing; every other key goes to the
				// superclass.
				return false;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void titleLeftButtonClicked()
    {
        back();
    }

    @Override
    public void titleRightButtonClicked()
    {
        final EnNavCore2Activity navCoreActivity = GlobalVariable.getInstance(VolumeActivity.this).navCoreActivity;
        EnNavCore2Activity.isLeftFromSlide = false;
        // Closes the slide menu only when slideMenuOut is above 1.
        if (EnNavCore2Activity.slideMenuOut > 1)
            navCoreActivity.btnSlideOff();

        // The return runs 400 ms after btnSlideOff. CLEAR_TOP with SINGLE_TOP brings the existing
        // main activity to the top and finishes the activities above it, instead of creating a new
        // instance.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent(VolumeActivity.this, EnNavCore2Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }, 400);
    }
}
