/*
 * Stand-in for Google Play Billing (com.android.billingclient.api, not served here). The list is
 * null when the result is not OK.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
