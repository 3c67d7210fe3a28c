/*
 * Stand-in for the Google Play Billing Library's ConsumeResponseListener (see BillingClient).
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
	void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
