/*
 * Shows the signed-in account's e-mail and serial number as read-only hints, opens password reset
 * in a browser, and asks for confirmation before signing out. It also shows a buy-now panel when
 * the stored config says a map update purchase is needed. onCreate reads the shared Config and
 * derives the purchase flags through checkNeedPurchaseFlag. Only when a serial number exists and
 * an update is needed does it create a PurchaseManager, whose initialisation result enables or
 * disables the buy button, and purchase callbacks re-run the flag check to hide the panel. On
 * Android N and later the root layout width follows the display size plus the navigation bar
 * height in full screen mode, and that state is written to the shared navigation activity.
 */
package gogo3.user;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.config.Config;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;

import java.util.ArrayList;

public class MyAccountActivity extends EnActivity
{
	private Button changepass_btn;
	private Button sing_out_btn;
	private Config config;
	private CustomDialog customDialog;
	private LinearLayout layout_myaccount;

	/**
	 * Dialog selectors for showAccountDialog; each value picks one case of its switch.
	 */
	private final int POPUP_NETWORK_ERROR = 0;
	private final int POPUP_LOGOUT = 1;
	private final int POPUP_EMAIL_NULL_ERROR = 2;

	/**
	 * Pixel height of the system navigation bar, left at 0 when the platform dimension lookup
	 * fails; added to the viewport only in full screen mode.
	 */
	private int navigationBarHeight = 0;
	private int viewPortWidth;
	private int viewPortHeight = 0;

	private EditText address_edit;
	private EditText qr_code_edit;

	private LinearLayout buy_now_layout;
	private Button buy_now_btn;

	private TextView buy_now_text;
	private TextView buy_now_trial_text;
	private RelativeLayout address_layout;
	private RelativeLayout qr_code_layout;

	/**
	 * Created only in initPurchaseManager, so it stays null unless the serial-number and
	 * map-update branch of onCreate ran; onDestroy releases it and clears the reference.
	 */
	private PurchaseManager purchaseManager = null;

	/**
	 * Both are recomputed by checkNeedPurchaseFlag; the buy panel is kept visible while either one
	 * is true.
	 */
	private boolean isNeedActivationPurchase = false;
	private boolean isNeedMapUpdatePurchase = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount_activity_main);
		setTitleBarText("My Account");
		config = this.GetConfig();
		layout_myaccount = (LinearLayout) findViewById(R.id.layout_my_account);
		address_layout = (RelativeLayout) findViewById(R.id.address_layout);
		address_edit = (EditText) findViewById(R.id.address_edit);
		qr_code_layout = (RelativeLayout) findViewById(R.id.qr_code_layout);
		qr_code_edit = (EditText) findViewById(R.id.qr_code_edit);
		buy_now_layout = (LinearLayout) findViewById(R.id.buy_now_layout);
		changepass_btn = (Button) findViewById(R.id.changepass_btn);
		sing_out_btn = (Button) findViewById(R.id.sing_out_btn);
		buy_now_btn = (Button) findViewById(R.id.buy_now_btn);
		buy_now_text = (TextView) findViewById(R.id.buy_now_text);
		buy_now_trial_text = (TextView) findViewById(R.id.buy_now_trial_text);
		// Shared navigation activity whose fullScreenMode flag is both read and written by the
		// viewport code below; declared final so the visibility listener can capture it.
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(MyAccountActivity.this).navCoreActivity;
		// Must run before the branches below, which read isNeedMapUpdatePurchase.
		checkNeedPurchaseFlag();

		// A null e-mail hides the buy panel and shows a dialog whose OK restarts for login; an
		// empty e-mail matches neither branch, so the fields stay editable and neither button gets
		// a listener.
		if (config.EMAIL_ADDESS == null)
		{
			if (buy_now_layout.getVisibility() == View.VISIBLE)
			{
				buy_now_layout.setVisibility(View.GONE);
			}
			showAccountDialog(POPUP_EMAIL_NULL_ERROR);
		}
		else if (!config.EMAIL_ADDESS.equals(""))
		{
			address_edit.setHint(config.EMAIL_ADDESS);
			address_edit.setEnabled(false);
			address_layout.setEnabled(false);
			qr_code_layout.setVisibility(View.VISIBLE);

			// With a serial number present it is shown read-only and the panel is hidden first,
			// then shown again only when a map update purchase is needed.
			if (!config.SERIAL_NUMBER.equals(""))
			{
				qr_code_edit.setHint(config.SERIAL_NUMBER);
				qr_code_edit.setEnabled(false);
				qr_code_layout.setEnabled(false);

				if (buy_now_layout.getVisibility() == View.VISIBLE)
				{
					buy_now_layout.setVisibility(View.GONE);
				}

				if (isNeedMapUpdatePurchase)
				{
					if (buy_now_layout.getVisibility() != View.VISIBLE)
					{
						buy_now_layout.setVisibility(View.VISIBLE);
					}

					// The buy button's enabled state is set later by the initialisation callbacks,
					// not here.
					initPurchaseManager();
					buy_now_btn.setOnClickListener(buyNowClickedListener);

				}
			}

			// The password and sign-out listeners are attached only when the e-mail is non-empty.
			changepass_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// ACTION_VIEW with a web address hands the page to whatever browser handles
					// it, outside this app.
					intent.setData(Uri.parse("https://account.example/resetPassword"));
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
			sing_out_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showAccountDialog(POPUP_LOGOUT);
				}
			});
		}

		// 화면 켜 있는 시간 설정 : 시작
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Base viewport from the display size, adjusted below for the navigation bar.
		viewPortWidth = StringUtil.getDisPlayWidth(MyAccountActivity.this);
		viewPortHeight = StringUtil.getDisPlayHeight(MyAccountActivity.this);

		/**
		 * Adjust viewport with NavigationBar.
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			View decorView = this.getWindow().getDecorView();
			Resources resources = getResources();
			// Asks the platform for its navigation_bar_height dimension; an id of 0 means not
			// found, leaving navigationBarHeight at 0.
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
					// Re-read from the display on every change so earlier navigation bar additions
					// never accumulate.
					viewPortWidth = StringUtil.getDisPlayWidth(MyAccountActivity.this);
					viewPortHeight = StringUtil.getDisPlayHeight(MyAccountActivity.this);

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
						if (!OrientationControl.isPortrait(MyAccountActivity.this))
						{
							// In landscape the bar's height is added to the width, in portrait to
							// the height; for example a 1920 px wide landscape display with a 126
							// px bar gives 2046.
							viewPortWidth += navigationBarHeight;
						}
						else
						{
							viewPortHeight += navigationBarHeight;
						}

						// Only the width is passed on, so a portrait height increase affects no
						// layout here.
						changeOrientation(viewPortWidth);
					}

					// Copies the current params so other fields are kept and only the width
					// changes; visibility values other than the two checked reset the width to the
					// raw display width.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_myaccount.getLayoutParams());
					layoutParams.width = viewPortWidth;
					layout_myaccount.setLayoutParams(layoutParams);
				}
			});

			// The same adjustment is applied once at creation from the stored state, because the
			// listener fires only on later visibility changes.
			if (navcore.fullScreenMode)
			{
				if (!OrientationControl.isPortrait(MyAccountActivity.this))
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

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_myaccount.getLayoutParams());
			layoutParams.width = viewPortWidth;
			layout_myaccount.setLayoutParams(layoutParams);
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{

		// 화면 켜있는 시간 설정 : 끝

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();

		// The null check is needed because the manager exists only when initPurchaseManager ran.
		if (purchaseManager != null)
		{
			purchaseManager.destroyBillingClient();
		}

		purchaseManager = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is handled on key-down and returns false, so super never sees it.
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

	public void back()
	{
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void titleLeftButtonClicked()
	{
		this.back();
	}

	@Override
	public void titleRightButtonClicked()
	{
		// Clears the left-slide flag and closes the slide menu only when slideMenuOut is above 1.
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		EnNavCore2Activity.isLeftFromSlide = false;
		if (EnNavCore2Activity.slideMenuOut > 1)
		{
			navcore.btnSlideOff();

		}
		// After 400 ms, CLEAR_TOP with SINGLE_TOP brings an existing navigation activity forward
		// and removes the activities above it, then this one finishes with the reverse slide.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				Intent intent = new Intent(MyAccountActivity.this, EnNavCore2Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}, 400);
	}

	/**
	 * The activation flag is always reset to false; the map update flag copies
	 * config.REMAINDATECHECK, so a purchase hides the panel only once that config value has become
	 * false.
	 */
	private void checkNeedPurchaseFlag()
	{
		isNeedActivationPurchase = false;
		isNeedMapUpdatePurchase = config.REMAINDATECHECK;
	}

	/**
	 * Removes the navigation activity's purchase service when it holds a manager, then creates
	 * this activity's own PurchaseManager; success enables the buy button, error disables it, and
	 * item list updates are ignored.
	 */
	private void initPurchaseManager()
	{

		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;

		if (navcore.pManager != null)
		{
			navcore.removePurchaseService();
		}

		purchaseManager = new PurchaseManager(this);
		purchaseManager.initialize(new PurchaseManager.PurchaseInitilizeCallback()
		{
			@Override
			public void onInitializeEnd()
			{
				buy_now_btn.setEnabled(true);
			}

			@Override
			public void onUpdatePurchaeItem(ArrayList<SkuDetails> itemList)
			{

			}

			@Override
			public void onInitializeError()
			{
				buy_now_btn.setEnabled(false);
			}
		});
	}

	/**
	 * Registers the result callback first, then buys the product id from the "activation" entry of
	 * config.purchaseListItems, or a fixed product id when the map is null or lacks that key.
	 */
	View.OnClickListener iapActivateclick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			purchaseManager.setPurchaseCallback(new PurchaseManager.PurchaseCallback()
			{

				@Override
				public void onPurchaseSuccess()
				{
					LogUtil.logMethod("Success !!");
					checkNeedPurchaseFlag();

					if (isNeedActivationPurchase == false && isNeedMapUpdatePurchase == false)
					{
						buy_now_layout.setVisibility(View.GONE);
					}
				}

				@Override
				public void onPurchaseError()
				{
					LogUtil.logMethod("Error !!");
				}
			});

			if (config.purchaseListItems != null && config.purchaseListItems.containsKey("activation"))
			{
				String skuKey = config.purchaseListItems.get("activation").getProductId();
				purchaseManager.startPurchase(skuKey);
			}
			else
			{
				purchaseManager.startPurchase("com.namsung.axxerarv.activation");
			}
		}
	};

	/**
	 * Same flow as iapActivateclick, but keyed on the "update" entry with its own fixed fallback
	 * product id.
	 */
	View.OnClickListener iapMapUpdateclick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			purchaseManager.setPurchaseCallback(new PurchaseManager.PurchaseCallback()
			{
				@Override
				public void onPurchaseSuccess()
				{
					LogUtil.logMethod("Success !! " + isNeedActivationPurchase + ", " + isNeedMapUpdatePurchase);
					checkNeedPurchaseFlag();

					if (isNeedActivationPurchase == false && isNeedMapUpdatePurchase == false)
					{
						buy_now_layout.setVisibility(View.GONE);
					}
				}

				@Override
				public void onPurchaseError()
				{
					LogUtil.logMethod("Error !!");
				}
			});

			if (config.purchaseListItems != null && config.purchaseListItems.containsKey("update"))
			{
				String skuKey = config.purchaseListItems.get("update").getProductId();
				purchaseManager.startPurchase(skuKey);
			}
			else
			{
				purchaseManager.startPurchase("com.namsung.axxerarv.update3y");
			}
		}
	};

	/**
	 * Dismisses and drops any showing dialog before building the new one on the UI thread, so at
	 * most one account dialog is open.
	 */
	private void showAccountDialog(final int num)
	{
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		if (customDialog != null && customDialog.isShowing())
		{
			customDialog.dismiss();
		}
		customDialog = null;
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				switch (num)
				{
				case POPUP_NETWORK_ERROR:
					customDialog = new CustomDialog(MyAccountActivity.this, 1);
					customDialog.setTitle(R.string.NOTICE);
					customDialog.setMessage(R.string.CHECK_INTERNET);
					customDialog.setCancelable(false);
					customDialog.setPositiveButton(R.string.OK, new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							customDialog.dismiss();
						}
					});
					break;
				case POPUP_EMAIL_NULL_ERROR:
					customDialog = new CustomDialog(MyAccountActivity.this, 1);
					customDialog.setTitle(R.string.NOTICE);
					customDialog.setMessage(R.string.NULLEMAILCHECK);
					customDialog.setCancelable(false);
					customDialog.setPositiveButton(R.string.OK, new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// OK restarts the navigation activity for login before closing the
							// dialog; the sign-out case below does the same.
							navcore.restartForLogin();
							customDialog.dismiss();
						}
					});
					break;
				case POPUP_LOGOUT:
					customDialog = new CustomDialog(MyAccountActivity.this, 2);
					customDialog.setTitle(R.string.NOTICE);
					customDialog.setMessage(R.string.LOGOUTMSG);
					customDialog.setCancelable(false);
					customDialog.setPositiveButton(R.string.OK, new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							navcore.restartForLogin();
							customDialog.dismiss();
						}
					});
					customDialog.setNegativeButton(R.string.CANCEL, new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							customDialog.dismiss();
						}
					});
					break;
				}
				customDialog.show();
			}
		});
	}

	/**
	 * Callback whose only implementation, the listener field, re-derives the purchase flags and
	 * shows or hides the buy panel to match.
	 */
	public interface UIChangeListner
	{
		void onChangeSuccess();
	}

	UIChangeListner listener = new UIChangeListner()
	{
		@Override
		public void onChangeSuccess()
		{
			checkNeedPurchaseFlag();

			// Visibility is changed only when it differs from the wanted state.
			if (isNeedActivationPurchase || isNeedMapUpdatePurchase)
			{
				if (buy_now_layout.getVisibility() != View.VISIBLE)
				{
					buy_now_layout.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if (buy_now_layout.getVisibility() == View.VISIBLE)
				{
					buy_now_layout.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Listener attached in onCreate; it sets the result callback before calling the no-argument
	 * startPurchase, so the callback is in place before any purchase result can arrive.
	 */
	private final View.OnClickListener buyNowClickedListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			purchaseManager.setPurchaseCallback(new PurchaseManager.PurchaseCallback()
			{
				@Override
				public void onPurchaseSuccess()
				{
					LogUtil.logMethod("Success !!");
					checkNeedPurchaseFlag();

					if (isNeedActivationPurchase == false && isNeedMapUpdatePurchase == false)
					{
						buy_now_layout.setVisibility(View.GONE);
					}
				}

				@Override
				public void onPurchaseError()
				{
					LogUtil.logMethod("Error !!");
				}
			});
			purchaseManager.startPurchase();
		}
	};
}
