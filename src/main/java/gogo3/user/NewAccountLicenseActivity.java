/*
 * Shows the license terms from a bundled asset in a WebView and keeps the confirm button disabled
 * until the agreement checkbox is ticked. Confirming and going back both write download status 41,
 * save it, and finish with RESULT_CANCELED and an intent carrying the "loginout" value received at
 * launch. They differ only in the intent's target class and the slide direction. The title's right
 * button instead finishes with result code 2 and no intent. On Android N and later the root layout
 * width is adjusted for the navigation bar and full screen state the same way MyAccountActivity
 * does it.
 */
package gogo3.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.config.Config;
import com.util.CustomDialog;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.download.status.DownloadProcessStatus;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;

public class NewAccountLicenseActivity extends EnActivity
{
	private Context mContext;
	private ScrollView scrollView1;
	private CheckBox check_box;
	private WebView web_terms;
	private Button new_account_ok;
	private CustomDialog customDialog;
	private LinearLayout layout_new_account;

	private Config config;
	/**
	 * Value of the "loginout" extra, -1 when absent; passed back unchanged in both result intents.
	 */
	private int logout_check = 0;
	/**
	 * Pixel height of the navigation bar, 0 when the platform lookup fails.
	 */
	private int navigationBarHeight = 0;
	private int viewPortWidth;
	private int viewPortHeight = 0;

	@Override
	protected void onDestroy()
	{
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_new_account);

		this.setTitleBarText("New Account");
		this.setLeftButtonVisibility(View.INVISIBLE);
		this.setRightButtonVisibility(View.INVISIBLE);

		config = this.GetConfig();
		layout_new_account = (LinearLayout) findViewById(R.id.layout_new_account);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		web_terms = (WebView) findViewById(R.id.web_terms);

		/** 회원가입 확인버튼에 대한 활성화 처리 */
		new_account_ok = (Button) findViewById(R.id.new_account_ok);
		// Stays disabled until the checkbox is ticked.
		new_account_ok.setEnabled(false);

		// JavaScript is enabled for the terms page loaded from the app's assets.
		web_terms.getSettings().setJavaScriptEnabled(true);
		web_terms.loadUrl("file:///android_asset/EULA_EN_Android_181211.htm");
		Intent intent = this.getIntent();
		logout_check = intent.getIntExtra("loginout", -1);

		check_box = (CheckBox) findViewById(R.id.check_box);
		// Each tick attaches a fresh click listener; unticking only disables the button, so the
		// listener remains but cannot fire.
		check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked)
				{
					new_account_ok.setEnabled(true);
					new_account_ok.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							final DownloadProcessStatus status = GetDownloadStatus();
							status.DOWNLOADSTATUS = 41;

							// The intent is not started here; it only travels back to the caller
							// as result data naming the register screen.
							Intent intent = new Intent(NewAccountLicenseActivity.this, NewAccountRegisterActivity.class);

							intent.putExtra("loginout", logout_check);

							status.saveStatus(NewAccountLicenseActivity.this);

							// The caller receives RESULT_CANCELED together with the intent, so it
							// must read the intent rather than the result code to tell confirm
							// from back.
							setResult(Activity.RESULT_CANCELED, intent);
							finish();
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

						}
					});
				}
				else
				{
					new_account_ok.setEnabled(false);
				}
			}
			
		});
		

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		viewPortWidth = StringUtil.getDisPlayWidth(NewAccountLicenseActivity.this);
		viewPortHeight = StringUtil.getDisPlayHeight(NewAccountLicenseActivity.this);
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;

		/**
		 * Adjust viewport with NavigationBar.
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			View decorView = this.getWindow().getDecorView();
			Resources resources = getResources();
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0)
			{
				navigationBarHeight = resources.getDimensionPixelSize(resourceId);
			}

			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
			{
				@Override
				public void onSystemUiVisibilityChange(int visibility)
				{
					// Recomputed from the display each time so the navigation bar height is added
					// at most once.
					viewPortWidth = StringUtil.getDisPlayWidth(NewAccountLicenseActivity.this);
					viewPortHeight = StringUtil.getDisPlayHeight(NewAccountLicenseActivity.this);

					/**
					 * SYSTEM_UI_FLAG_VISIBLE         : navigation bar shown, normal mode.
					 * SYSTEM_UI_FLAG_HIDE_NAVIGATION : navigation bar hidden, full screen mode;
					 *                                  its height is added to the viewport.
					 */
					if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
					{
						navcore.fullScreenMode = false;
						changeOrientation();
					}
					else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
					{ // 전체화면
						navcore.fullScreenMode = true;
						if (!OrientationControl.isPortrait(NewAccountLicenseActivity.this))
						{
							// Landscape full screen adds the bar to the width, for example 1920 +
							// 126 = 2046 px; portrait adds it to the height instead.
							viewPortWidth += navigationBarHeight;
						}
						else
						{
							viewPortHeight += navigationBarHeight;
						}

						changeOrientation(viewPortWidth);
					}

					// Keeps the other layout fields and replaces only the width.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_new_account.getLayoutParams());
					layoutParams.width = viewPortWidth;
					layout_new_account.setLayoutParams(layoutParams);
				}
			});

			// Applies the stored full screen state once at creation, since the listener reacts
			// only to later changes.
			if (navcore.fullScreenMode)
			{
				if (!OrientationControl.isPortrait(NewAccountLicenseActivity.this))
				{
					viewPortWidth += navigationBarHeight;
				}
				else
				{
					viewPortHeight += navigationBarHeight;
				}

				changeOrientation(viewPortWidth);
			}
			else
			{
				changeOrientation();
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_new_account.getLayoutParams());
			layoutParams.width = viewPortWidth;
			layout_new_account.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void titleLeftButtonClicked()
	{
		back();
	}

	@Override
	public void titleRightButtonClicked()
	{
		// Result code 2 with no intent, unlike the RESULT_CANCELED path of back.
		setResult(2);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is handled on key-down and returns false, so super never receives it.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				this.back();
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Same status write and result as confirming, but the intent names SignInActivity and the
	 * slide runs in the reverse direction.
	 */
	public void back()
	{

		final DownloadProcessStatus status = GetDownloadStatus();
		status.DOWNLOADSTATUS = 41;

		Intent intent = new Intent(this, SignInActivity.class);

		intent.putExtra("loginout", logout_check);

		status.saveStatus(this);

		setResult(Activity.RESULT_CANCELED, intent);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
