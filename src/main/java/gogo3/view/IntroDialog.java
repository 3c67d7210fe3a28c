/*
 * A full-screen dialog that cannot be cancelled, shows one image and closes itself after a set
 * time. The time is measured from construction: setDismissRequest starts a thread that waits until
 * mlTime milliseconds have passed since then, dismisses the dialog and drops the image view. After
 * that, setBackgroundAfterShow does nothing. The caller's dismiss listener runs when the dialog
 * closes.
 */
package gogo3.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import gogo3.ennavcore2.R;

public class IntroDialog extends Dialog implements DialogInterface.OnShowListener {
	private ImageView mIntroView;
	private TextView tvIntro;
	private long mlTime;
	private long startTime;
	
	public IntroDialog(Context context, int theme, final int backgroundResId, long mlTime, OnDismissListener onDismissListener) {
		super(context, theme);
		setContentView(R.layout.intro);
		mIntroView = (ImageView)findViewById(R.id.ivIntro);
		mIntroView.setImageResource(backgroundResId);
		tvIntro = (TextView)findViewById(R.id.tvIntro);
		this.mlTime = mlTime;
		startTime = System.currentTimeMillis();
		this.setCancelable(false);		
		this.setOnShowListener(this);
		this.setOnDismissListener(onDismissListener);
		
		// Copies the current window attributes and changes only width and height to MATCH_PARENT,
		// so the dialog window fills the screen instead of wrapping its content.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	    layoutParams.copyFrom(getWindow().getAttributes());
	    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
	    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
	    getWindow().setAttributes(layoutParams);
	}
	
	public void setDismissRequest() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Polls the clock without sleeping; if mlTime has already passed since
				// construction, the loop exits at once and the dialog closes immediately.
				while (true) {
					long currTime = System.currentTimeMillis();
					if ( (currTime - startTime) > mlTime ) {
						break;
					}
				}		
				dismiss();
				mIntroView = null;
			}
		}).start();  
	}
	
	@Override
	public void onShow(DialogInterface dialog) {	
	}
	
	public void setBackgroundAfterShow(Context context, int backgroundResId) {
		// Reads the field once into a local so the null check and the use see the same reference
		// while the timer thread may clear the field.
		ImageView introView = mIntroView;
		if (introView == null) {
			return;
		}
		introView.setImageResource(backgroundResId);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	    layoutParams.copyFrom(getWindow().getAttributes());
	    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
	    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
	    getWindow().setAttributes(layoutParams);
	}
}
