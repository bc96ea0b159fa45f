// Stand-in for Google Play Billing: the product details query.
package com.android.billingclient.api;

import java.util.List;

/**
 * Unlike Play Billing, this builder never checks the product list: no empty-list or mixed-type
 * error.
 */
public final class QueryProductDetailsParams {
    List<Product> productList;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryProductDetailsParams params = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> productList) {
            params.productList = productList;
            return this;
        }

        public QueryProductDetailsParams build() {
            return params;
        }
    }

    public static final class Product {
        String productId;
        String productType;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final Product product = new Product();

            public Builder setProductId(String productId) {
                product.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                product.productType = productType;
                return this;
            }

            /**
             * Accepts a missing id or type, where Play Billing throws.
             */
            public Product build() {
                return product;
            }
        }
    }
}
