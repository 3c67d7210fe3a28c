/*
 * Stand-in for the Google Play Billing Library's BillingFlowParams (see BillingClient; the flow
 * it starts never charges, so the product is not kept).
 */
package com.android.billingclient.api;

public class BillingFlowParams {

	private BillingFlowParams() {
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {

		Builder() {
		}

		public Builder setSkuDetails(SkuDetails skuDetails) {
			return this;
		}

		public BillingFlowParams build() {
			return new BillingFlowParams();
		}
	}
}
