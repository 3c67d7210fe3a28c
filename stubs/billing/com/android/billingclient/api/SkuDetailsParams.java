/*
 * Stand-in for the Google Play Billing Library's SkuDetailsParams (see BillingClient).
 */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
	private final List<String> skusList;
	private final String skuType;

	private SkuDetailsParams(List<String> skusList, String skuType) {
		this.skusList = skusList;
		this.skuType = skuType;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public List<String> getSkusList() {
		return skusList;
	}

	public String getSkuType() {
		return skuType;
	}

	public static final class Builder {
		private List<String> skusList;
		private String skuType;

		Builder() {
		}

		public Builder setSkusList(List<String> skusList) {
			this.skusList = skusList;
			return this;
		}

		public Builder setType(String type) {
			skuType = type;
			return this;
		}

		/**
		 * An unset type or list builds with null here, whereas Play Billing's build() throws.
		 */
		public SkuDetailsParams build() {
			return new SkuDetailsParams(skusList, skuType);
		}
	}
}
