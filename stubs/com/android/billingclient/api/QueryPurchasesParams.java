/*
 * Stand-in for Google Play Billing (com.android.billingclient.api, not served here): the store here
 * answers the same whatever is asked, so the parameters carry nothing.
 */
package com.android.billingclient.api;

public class QueryPurchasesParams {

    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private Builder() {
        }

        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
