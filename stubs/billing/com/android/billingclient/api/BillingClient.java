/*
 * Stand-in for the Google Play Billing Library's BillingClient, with only the members the app
 * calls. It answers unpaid: the connection sets up OK, every product asked for is offered, no
 * purchase is ever owned, and every purchase flow ends with USER_CANCELED and no purchases.
 * Listeners are called on the main looper, as Google Play calls them.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

	public static final class SkuType {
		public static final String INAPP = "inapp";
	}

	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ITEM_NOT_OWNED = 8;
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		Builder() {
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	private final PurchasesUpdatedListener purchasesUpdatedListener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	protected BillingClient(PurchasesUpdatedListener listener) {
		purchasesUpdatedListener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public void startConnection(final BillingClientStateListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
			}
		});
	}

	public void endConnection() {
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
		final List<SkuDetails> details = new ArrayList<>();
		for (String sku : params.getSkusList())
			details.add(new SkuDetails(sku, params.getSkuType()));

		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
			}
		});
	}

	/**
	 * The flow is shown and the user leaves it without paying.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (purchasesUpdatedListener != null)
					purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
			}
		});
		return new BillingResult(BillingResponseCode.OK);
	}

	public Purchase.PurchasesResult queryPurchases(String skuType) {
		return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<Purchase>());
	}

	/**
	 * Nothing is owned, so there is nothing to consume.
	 */
	public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED), params.getPurchaseToken());
			}
		});
	}
}
