/*
 * Lets the user cycle the day and night map colors through the values 0, 1 and 2, each value
 * marked by one of three radio images plus a preview image. onResume paints both rows from
 * config.DAYCOLOR and config.NIGHTCOLOR. A click on a panel starts a flip to 90 degrees; when it
 * ends, RotationListener posts a Switcher, which advances the value by one, repaints, asks the
 * navigation core activity to change the map color and flips the panel back. The reset dialog is
 * kept across configuration changes through onRetainNonConfigurationInstance and onCreate.
 */
package gogo3.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.config.Config;
import com.util.CustomDialog;
import com.util.OrientationControl;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.view.RotationAnimation;

public class MapColorsActivity extends AbstractSettingsActivity{
	/**
	 * Obtained once in onCreate; onResume reads it and Switcher changes the color values in it in
	 * place.
	 */
	private Config config;
	/**
	 * Latest reset dialog shown; onRetainNonConfigurationInstance checks it to decide whether a
	 * new one is shown after a configuration change.
	 */
	private Dialog dialog;
	/**
	 * The two panels that get flipped; Switcher.run tells them apart by their view id.
	 */
	private View dayPanel;
	private ImageView dayImage;
	/**
	 * Radio images for day values 0, 1 and 2 in that order; for a value in that range one shows
	 * bt_radio2_s and the others bt_radio2_n.
	 */
	private ImageView daySel1;
	private ImageView daySel2;
	private ImageView daySel3;
	private View nightPanel;
	private ImageView nightImage;
	private ImageView nightSel1;
	private ImageView nightSel2;
	private ImageView nightSel3;
	
	/**
	 * A dialog that is showing is dismissed and handed across the configuration change so that
	 * onCreate shows a new reset dialog in its place. When null is returned, nothing is restored.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		if(dialog != null && dialog.isShowing())
        {
			dialog.dismiss();
            return dialog;
        }
        return null;
	}

	/**
	 * Only looks up views and restores the dialog; the radio and preview images are set in
	 * onResume, which runs after this and again on every return to the screen.
	 */
	@Override
	protected void onCreate(Bundle aSavedInstanceState)
	{
		super.onCreate(aSavedInstanceState);
		setContentView(R.layout.settings_activity_mapcolors);
		// Slide-in pair for opening; back() and titleRightButtonClicked use the reverse pair when
		// closing.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
		config = GetConfig();
		
		setTitleBarText(R.string.MAPCOLORS);

		daySel1 = (ImageView)findViewById(R.id.daySel1);
		daySel2 = (ImageView)findViewById(R.id.daySel2);
		daySel3 = (ImageView)findViewById(R.id.daySel3);
		nightSel1 = (ImageView)findViewById(R.id.nightSel1);
		nightSel2 = (ImageView)findViewById(R.id.nightSel2);
		nightSel3 = (ImageView)findViewById(R.id.nightSel3);
		dayImage = (ImageView)findViewById(R.id.dayImage);
		nightImage = (ImageView)findViewById(R.id.nightImage);
		dayPanel = findViewById(R.id.dayPanel);
		nightPanel = findViewById(R.id.nightPanel);
		
		// The object here can only be the dialog returned above. It belongs to the old activity,
		// which is being destroyed, so a new reset dialog is built for this one.
		dialog = (CustomDialog) getLastNonConfigurationInstance();
        if(dialog != null)
        {
        	// Built with the same arguments btnReset uses, so the restored dialog acts like one
        	// opened by the button.
        	dialog = SettingListOnlyActivity.resetConfig(MapColorsActivity.this, 16);
            dialog.show();
        }
	}
	
	/**
	 * Repaints from config each time, so values changed while the screen was paused are shown; a
	 * value outside 0..2 matches no case and leaves those images unchanged.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Chooses between the portrait night previews and the landscape ones ending in _w.
		boolean isPortrait = OrientationControl.isPortrait(MapColorsActivity.this);
		
		// For example DAYCOLOR 1 selects the second radio and sets the first and third to normal.
		switch(config.DAYCOLOR)
		{
			case 0 :
				daySel1.setImageResource(R.drawable.bt_radio2_s);
				daySel2.setImageResource(R.drawable.bt_radio2_n);
				daySel3.setImageResource(R.drawable.bt_radio2_n);
				if(isPortrait)
					dayImage.setImageResource(R.drawable.map_carsymbol);
				else
					dayImage.setImageResource(R.drawable.map_carsymbol);
				break;
			case 1 :
				daySel1.setImageResource(R.drawable.bt_radio2_n);
				daySel2.setImageResource(R.drawable.bt_radio2_s);
				daySel3.setImageResource(R.drawable.bt_radio2_n);
				if(isPortrait)
					dayImage.setImageResource(R.drawable.map_carsymbol);
				else
					dayImage.setImageResource(R.drawable.map_carsymbol);
				break;
			case 2 :
				daySel1.setImageResource(R.drawable.bt_radio2_n);
				daySel2.setImageResource(R.drawable.bt_radio2_n);
				daySel3.setImageResource(R.drawable.bt_radio2_s);
				if(isPortrait)
					dayImage.setImageResource(R.drawable.map_carsymbol);
				else
					dayImage.setImageResource(R.drawable.map_carsymbol);
				break;
		}
		
		// Night value N selects radio N+1 and preview map2_(N+1)_nig, e.g. 2 shows map2_3_nig in
		// portrait or map2_3_nig_w in landscape.
		switch(config.NIGHTCOLOR)
		{
			case 0 :
				nightSel1.setImageResource(R.drawable.bt_radio2_s);
				nightSel2.setImageResource(R.drawable.bt_radio2_n);
				nightSel3.setImageResource(R.drawable.bt_radio2_n);
				if(isPortrait)
					nightImage.setImageResource(R.drawable.map2_1_nig);
				else
					nightImage.setImageResource(R.drawable.map2_1_nig_w);
				break;
			case 1 :
				nightSel1.setImageResource(R.drawable.bt_radio2_n);
				nightSel2.setImageResource(R.drawable.bt_radio2_s);
				nightSel3.setImageResource(R.drawable.bt_radio2_n);
				if(isPortrait)
					nightImage.setImageResource(R.drawable.map2_2_nig);
				else
					nightImage.setImageResource(R.drawable.map2_2_nig_w);
				break;
			case 2 :
				nightSel1.setImageResource(R.drawable.bt_radio2_n);
				nightSel2.setImageResource(R.drawable.bt_radio2_n);
				nightSel3.setImageResource(R.drawable.bt_radio2_s);
				if(isPortrait)
					nightImage.setImageResource(R.drawable.map2_3_nig);
				else
					nightImage.setImageResource(R.drawable.map2_3_nig_w);
				break;
		}
	}

	/**
	 * Only starts the first half of the flip; the value changes when that half ends, in Switcher.
	 */
	public void btnDay(View aBtn)
	{
		applyRotation(aBtn, 0, 90);
	}

	/**
	 * Same path as btnDay; applyRotation picks the panel from the clicked view's id, not from
	 * which handler ran.
	 */
	public void btnNight(View aBtn)
	{
		applyRotation(aBtn, 0, 90);
	}

	public void btnReset(View aBtn)
	{
		// Kept in the field so a configuration change while it is showing can carry it over.
		dialog = SettingListOnlyActivity.resetConfig(MapColorsActivity.this, 16);
		dialog.show();
	}

	/**
	 * A click on dayImage or dayPanel flips the day panel, any other view flips the night panel.
	 * The pivot is the panel's center, e.g. a 400 by 200 panel turns about (200, 100).
	 */
	private void applyRotation(View aBtn,float aStart ,float aEnd)
	{
		View view;
		
		if((aBtn.getId() == R.id.dayImage) || (aBtn.getId() == R.id.dayPanel))
			view = dayPanel;
		else
			view = nightPanel;
		
		final float aCenterX = view.getWidth() / 2.0f;
		final float aCenterY = view.getHeight() / 2.0f;

		RotationAnimation lAnimation = new RotationAnimation(1, aStart ,aEnd ,aCenterX ,aCenterY ,300.0f, true);
		// 100 ms; fill-after keeps the panel at the end angle (edge-on at 90 degrees) until
		// Switcher starts the return half.
		lAnimation.setDuration(100);
		lAnimation.setFillAfter(true);
		lAnimation.setInterpolator(new AccelerateInterpolator());
		// When this half ends the listener hands the same panel to Switcher.
		lAnimation.setAnimationListener(new MapColorsActivity.RotationListener(view));
		
		view.startAnimation(lAnimation);
	}

	public void back()
	{
		finish();
		// Called after finish so the closing uses the slide-out-right transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A back key press closes through back(); other keys and key-up events go to the
		// superclass.
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch(keyCode)
			{
				case KeyEvent.KEYCODE_BACK :
					back();
					return false;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void titleLeftButtonClicked() {
		back();
	}

	@Override
	public void titleRightButtonClicked() {
		// CLEAR_TOP removes activities above an existing EnNavCore2Activity and SINGLE_TOP reuses
		// that instance instead of creating a new one.
		Intent intent = new Intent(this, EnNavCore2Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Remembers which panel it animates so the follow-up step works on the same view.
	 */
	private class RotationListener implements Animation.AnimationListener
	{
		private View v;

		public RotationListener(View view)
		{
			this.v = view;
		}

		public void onAnimationEnd(Animation paramAnimation)
		{
			// Posting runs Switcher on the view's thread after this callback returns rather than
			// inside the animation's end handling.
			this.v.post(new MapColorsActivity.Switcher(this.v));
		}

		public void onAnimationRepeat(Animation paramAnimation){}
		
		public void onAnimationStart(Animation paramAnimation){}
	};

	private class Switcher implements Runnable
	{
		private View v;

		public Switcher(View view)
		{
			this.v = view;
		}

		/**
		 * Runs while the panel is edge-on, so the image swap is hidden by the flip.
		 */
		public void run()
		{
			boolean isPortrait = OrientationControl.isPortrait(MapColorsActivity.this);
			
			switch(this.v.getId())
			{
				case R.id.dayPanel :

					// Cycles 0 to 1 to 2 to 0 and changes only the old and new radio images,
					// relying on onResume having set the third. For example DAYCOLOR 2 turns radio
					// 3 normal, radio 1 selected and stores 0.
					switch(config.DAYCOLOR)
					{
						case 0 :
							daySel1.setImageResource(R.drawable.bt_radio2_n);
							daySel2.setImageResource(R.drawable.bt_radio2_s);

							if(isPortrait)
								dayImage.setImageResource(R.drawable.map_carsymbol);
							else
								dayImage.setImageResource(R.drawable.map_carsymbol);
							
							config.DAYCOLOR = 1;
							break;
						case 1 :
							daySel2.setImageResource(R.drawable.bt_radio2_n);
							daySel3.setImageResource(R.drawable.bt_radio2_s);

							if(isPortrait)
								dayImage.setImageResource(R.drawable.map_carsymbol);
							else
								dayImage.setImageResource(R.drawable.map_carsymbol);
							
							config.DAYCOLOR = 2;
							break;
						case 2 :	
							daySel3.setImageResource(R.drawable.bt_radio2_n);
							daySel1.setImageResource(R.drawable.bt_radio2_s);

							if(isPortrait)
								dayImage.setImageResource(R.drawable.map_carsymbol);
							else
								dayImage.setImageResource(R.drawable.map_carsymbol);
							
							config.DAYCOLOR = 0;
							break;
					}
					
					break;
					
				case R.id.nightPanel :
					
					// Same cycle for night; the preview follows the new value, e.g. 0 to 1 shows
					// map2_2_nig or map2_2_nig_w.
					switch(config.NIGHTCOLOR)
					{
						case 0 :
							nightSel1.setImageResource(R.drawable.bt_radio2_n);
							nightSel2.setImageResource(R.drawable.bt_radio2_s);

							if(isPortrait)
								nightImage.setImageResource(R.drawable.map2_2_nig);
							else
								nightImage.setImageResource(R.drawable.map2_2_nig_w);
							
							config.NIGHTCOLOR = 1;
							break;
						case 1 :
							nightSel2.setImageResource(R.drawable.bt_radio2_n);
							nightSel3.setImageResource(R.drawable.bt_radio2_s);
							
							if(isPortrait)
								nightImage.setImageResource(R.drawable.map2_3_nig);
							else
								nightImage.setImageResource(R.drawable.map2_3_nig_w);
							
							config.NIGHTCOLOR = 2;
							break;
						case 2 :	
							nightSel3.setImageResource(R.drawable.bt_radio2_n);
							nightSel1.setImageResource(R.drawable.bt_radio2_s);

							if(isPortrait)
								nightImage.setImageResource(R.drawable.map2_1_nig);
							else
								nightImage.setImageResource(R.drawable.map2_1_nig_w);
							
							config.NIGHTCOLOR = 0;
							break;
					}
					break;
			}
					 
			// Runs after the config value is updated, for either panel, so the map change follows
			// the new value.
			EnNavCore2Activity navCore = GlobalVariable.getInstance(MapColorsActivity.this).navCoreActivity;
			navCore.ChangeMapColor();
			
			final float aCenterX = this.v.getWidth() / 2.0f;
			final float aCenterY = this.v.getHeight() / 2.0f;

			// Second half turns from -90 back to 0 degrees, slowing at the end; no listener is
			// set, so the chain stops here.
			RotationAnimation lAnimation = new RotationAnimation(1, -90 ,0 ,aCenterX ,aCenterY ,300.0f, false);	
			lAnimation.setDuration(100);
			lAnimation.setFillAfter(true);
			lAnimation.setInterpolator(new DecelerateInterpolator());
			
			this.v.startAnimation(lAnimation);
		}
	};
}
