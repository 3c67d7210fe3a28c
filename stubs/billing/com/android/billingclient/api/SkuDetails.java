/*
 * Stand-in for the Google Play Billing Library's SkuDetails (see BillingClient).
 */
package com.android.billingclient.api;

public class SkuDetails {
	private final String sku;
	private final String type;

	SkuDetails(String sku, String type) {
		this.sku = sku;
		this.type = type;
	}

	@Override
	public String toString() {
		return "SkuDetails: {\"productId\":\"" + sku + "\",\"type\":\"" + type + "\"}";
	}
}
