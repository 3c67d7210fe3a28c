/*
 * Shows a full-screen, title-less dialog saying the license has expired, with a buy button and a
 * support button. The constructor keeps the activity, its Config and the PurchaseManager, then
 * builds the views. initDialogViews reads Config for the message and the product to buy and sets
 * every text and listener, so it can run again to rebuild the layout. Pressing back asks the app's
 * main navigation activity to show its dialog 0, and the key still reaches the dialog's own
 * handling.
 */
package com.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.config.Config;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.user.PurchaseListItem;
import gogo3.user.PurchaseManager;

public class TrialDialog extends Dialog {

	private EnActivity pActivity;
	private Config config;
	private TextView buy_now_text, contact_us_text;
	private Button buy_now_btn, contact_us_btn;
	private PurchaseManager purchaseManager;
	

	public TrialDialog(EnActivity activity, PurchaseManager inPurchaseManager) {
		super(activity);
		pActivity = activity;
		config = activity.GetConfig();

		purchaseManager = inPurchaseManager;

		// The title feature must be requested before setContentView runs in initDialogViews, or
		// Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initDialogViews();
	}

	public void initDialogViews() {
		setContentView(R.layout.user_trial_expired);

		Window dialogWindow = getWindow();
		// A null background plus MATCH_PARENT on both axes lets the layout fill the whole screen
		// instead of sitting in the default dialog frame.
		dialogWindow.setBackgroundDrawable(null);
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		buy_now_text = (TextView) findViewById(R.id.buy_now_text);
		buy_now_btn = (Button) findViewById(R.id.buy_now_btn);
		buy_now_btn.setOnClickListener(btnBuyNow);

		String buy_now_detail = "";
		if (config.USERTYPE.equals("0") || config.USERTYPE.equals("1")) {
			buy_now_detail = pActivity.getString(R.string.LICENSEEXPIREDMSG2) + "\n" + pActivity.getResources().getString(R.string.GET_PREMIUM);
		}
		else {
			buy_now_detail = pActivity.getString(R.string.LICENSEEXPIREDMSG2) + "\n" + pActivity.getResources().getString(R.string.GET_PREMIUM);
		}
		buy_now_text.setText(buy_now_detail);

		buy_now_btn.setText(R.string.BUY_NOW);

		contact_us_text = (TextView) findViewById(R.id.contact_us_text);
		contact_us_text.setText(pActivity.getResources().getString(R.string.AXXERA_CONTACT_US_TEXT));

		contact_us_btn = (Button) findViewById(R.id.contact_us_btn);
		contact_us_btn.setText(R.string.SURPPORT);
		contact_us_btn.setOnClickListener(contactUSClick);

		setOnKeyListener(onKeyback);
	}
	

	/**
	 * Re-inflates the layout so resources for the new orientation are used; every view and
	 * listener is looked up again because the old references belong to the discarded layout.
	 */
	public void changeOrientationUI() {
		initDialogViews();
	}
	
	public View.OnClickListener btnClose = new View.OnClickListener() {
		public void onClick(View v) {
			dismiss();
		}
	};

	private final View.OnClickListener btnBuyNow = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Replaces any earlier callback on the shared PurchaseManager on each click; both
			// outcomes are only logged, so the dialog stays open either way.
			purchaseManager.setPurchaseCallback(new PurchaseManager.PurchaseCallback() {
				@Override
				public void onPurchaseSuccess() {
					LogUtil.logMethod("Success !!");
				}

				@Override
				public void onPurchaseError() {
					LogUtil.logMethod("Error !!");
				}
			});

			if (config.purchaseListItems != null) {

				for (String key : config.purchaseListItems.keySet()) {
					PurchaseListItem purchaseListItem = config.purchaseListItems.get(key);
				}

				// Uses the product id configured under the "activation" key when present and
				// returns so the fixed id below is not also bought; with no list or no such key
				// the fixed id is used.
				if (config.purchaseListItems.containsKey("activation")) {
					purchaseManager.startPurchase(config.purchaseListItems.get("activation").getProductId());
					return;
				}
			}
			purchaseManager.startPurchase("com.namsung.axxerarv.activation");
		}
	};

	private View.OnClickListener contactUSClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens a chooser of apps that accept ACTION_SEND, prefilled with the support
			// recipient.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			String[] email_addr = { "support@mail.example" };
			sendIntent.putExtra(Intent.EXTRA_EMAIL, email_addr);
			sendIntent.setType("plain/text");
			pActivity.startActivity(Intent.createChooser(sendIntent, "Choose Email Client"));
		}
	};

	private DialogInterface.OnKeyListener onKeyback = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			// Acting only on ACTION_DOWN keeps the matching ACTION_UP from showing dialog 0 a
			// second time; returning false leaves the key unconsumed so the dialog's default back
			// handling still runs.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					GlobalVariable.getInstance(pActivity).navCoreActivity.showDialog(0);
				}
			}
			return false;
		}
	};
}
