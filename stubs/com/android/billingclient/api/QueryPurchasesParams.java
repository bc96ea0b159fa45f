// Stand-in for Google Play Billing: the purchases query.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        /**
         * Accepts a missing product type, where Play Billing throws.
         */
        public QueryPurchasesParams build() {
            return params;
        }
    }
}
