/*
 * Stand-in for the Google Play Billing Library's BillingResult (see BillingClient).
 */
package com.android.billingclient.api;

public class BillingResult {
	private final int responseCode;

	public BillingResult(int responseCode) {
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}
}
