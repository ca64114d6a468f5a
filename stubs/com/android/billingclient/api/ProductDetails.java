/*
 * Stand-in for Google Play Billing (com.android.billingclient.api, not served here): a product of
 * the store. The store here answers that billing is unavailable, so none is ever made.
 */
package com.android.billingclient.api;

import java.util.List;

public abstract class ProductDetails {

    public abstract String getProductId();

    public abstract List<SubscriptionOfferDetails> getSubscriptionOfferDetails();

    public abstract static class SubscriptionOfferDetails {

        public abstract String getOfferToken();

        public abstract PricingPhases getPricingPhases();
    }

    public abstract static class PricingPhases {

        public abstract List<PricingPhase> getPricingPhaseList();
    }

    public abstract static class PricingPhase {

        public abstract String getFormattedPrice();
    }
}
