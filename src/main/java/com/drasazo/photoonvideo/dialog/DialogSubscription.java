/*
 * Shows the subscription plans and buys them through the Play Billing client. onCreateDialog
 * builds the views, wires the clicks and then connects the BillingClient; once connected it asks
 * for the subscriptions already owned and for both plans' product details, and these two queries
 * run independently. Product details fill the price labels and enable the buy button, and buy
 * launches the billing flow for selectedPlan with the plan's first offer. Owned purchases and new
 * ones both go through handlePurchases, which sets the plan flags and shows the owned rows. UI
 * work from billing callbacks is posted with runOnUiThread and skipped by isAdded once the dialog
 * is gone; dismissing ends the connection.
 */
package com.drasazo.photoonvideo.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.drasazo.photoonvideo.MainActivity;
import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.constant.SubscriptionConstants;
import com.drasazo.photoonvideo.databinding.DialogSubscriptionBinding;
import com.drasazo.photoonvideo.helper.SubscriptionHelper;
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.subscription.controller.SubscriptionController;
import com.valdelix.util.DialogUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The premium screen: the monthly and yearly plans with their store prices, bought through Google
 * Play. A purchase counts only when its signature is valid; it then sets its plan's flag in
 * SubscriptionController. The listener, which may be null, is told when the screen closes.
 */
public class DialogSubscription extends DialogFragment implements View.OnClickListener {

    /**
     * The host activity: the context for the BillingClient and theme helpers, the activity the
     * billing flow is launched from, and the one told to refresh its purchase UI.
     */
    private final MainActivity activity;
    private final OnAnyScreenActionListener onAnyScreenActionListener;

    /**
     * Created in onCreateDialog; every UI method reads it, so none of them may run before that.
     */
    private DialogSubscriptionBinding binding;
    /**
     * Built in initBillingClient and ended in onDismiss; every query and the buy flow go through
     * it.
     */
    private BillingClient billingClient;
    /**
     * Stays null until queryProductDetails returns this plan; buy then shows the store-unavailable
     * state instead of launching.
     */
    private ProductDetails productMonthly;
    private ProductDetails productYearly;
    /**
     * Set by handlePurchases for each owned plan that passes the checks; showPurchased shows a row
     * and a date for each one that is not null.
     */
    private Purchase purchaseMonthly;
    private Purchase purchaseYearly;
    // The product id that the buy button buys.
    private String selectedPlan = SubscriptionConstants.ITEM_SUBSCRIBE_YEAR;

    public DialogSubscription(MainActivity activity, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.activity = activity;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The binding's root becomes the dialog content, so all views exist before the init steps
        // below run.
        Dialog dialog = DialogUtils.getNewDialog(activity);
        binding = DialogSubscriptionBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        // The views are built and the buy button disabled before the billing connection starts, so
        // the button only turns on from the price callback.
        initUI();
        initTheme();
        initListener();
        initBillingClient();
        return dialog;
    }

    private void initUI() {
        // The back arrow dismisses, which goes through onDismiss and so ends the billing
        // connection.
        HeaderViewHelper.setup(activity, binding.header, R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                dismiss();
            }
        }, getString(R.string.subscription_title));
        // Applies the highlight for the default yearly plan.
        selectPlan(selectedPlan);
        // Enabled once the store has given the plans' prices.
        binding.btBuyNow.setEnabled(false);
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setImageViewColor(activity, binding.ivNoAds);
        ThemeHelper.setTextViewBlack(activity, binding.tvAutoScroll);
        ThemeHelper.setTextViewBlack(activity, binding.tvMonthly);
        ThemeHelper.setTextViewBlack(activity, binding.tv1MonthPrice);
        ThemeHelper.setTextViewBlack(activity, binding.tvYearly);
        ThemeHelper.setTextViewBlack(activity, binding.tv1YearPriceNow);
        ThemeHelper.setTextViewBlack(activity, binding.tvMonthlyPurchased);
        ThemeHelper.setTextViewBlack(activity, binding.tvYearlyPurchased);
        ThemeHelper.setTextViewGray(activity, binding.tvBilledMonthly);
        ThemeHelper.setTextViewGray(activity, binding.tvBilledYearly);
        ThemeHelper.setTextViewGray(activity, binding.tvSubscriptionsTerms);
        ThemeHelper.setTextViewGray(activity, binding.tvMonthlyPurchasedDate);
        ThemeHelper.setTextViewGray(activity, binding.tvYearlyPurchasedDate);
    }

    private void initListener() {
        binding.layoutMonthly.setOnClickListener(this);
        binding.layoutYearly.setOnClickListener(this);
        binding.btBuyNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Plan taps only change the selection; the buy button reads it when tapped.
        switch (v.getId()) {
            case R.id.layout_monthly:
                selectPlan(SubscriptionConstants.ITEM_SUBSCRIBE_MONTH);
                break;
            case R.id.layout_yearly:
                selectPlan(SubscriptionConstants.ITEM_SUBSCRIBE_YEAR);
                break;
            case R.id.bt_buy_now:
                AnimationHelper.setAnimationClick(v);
                buy();
                break;
        }
    }

    /**
     * The plan that is not chosen is dimmed.
     */
    private void selectPlan(String plan) {
        // For example ITEM_SUBSCRIBE_MONTH gives monthly alpha 1 and yearly 0.5; any other value
        // is treated as yearly.
        selectedPlan = plan;
        boolean monthly = SubscriptionConstants.ITEM_SUBSCRIBE_MONTH.equals(plan);
        binding.layoutMonthly.setAlpha(monthly ? 1f : 0.5f);
        binding.layoutYearly.setAlpha(monthly ? 0.5f : 1f);
    }

    private void initBillingClient() {
        // This listener receives the outcome of launchBillingFlow. enablePendingPurchases lets
        // pending purchases reach it, and handlePurchases skips them.
        billingClient = BillingClient.newBuilder(activity)
                .setListener((billingResult, list) -> {
                    // The answer of launchBillingFlow: the bought plan, or nothing when cancelled.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        handlePurchases(list);
                    }
                }).enablePendingPurchases().build();
        // startConnection returns at once; the result arrives in onBillingSetupFinished.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Both queries are started together and may finish in either order; each one
                // updates only its own part of the screen.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                    queryProductDetails();
                } else {
                    // Posted to the UI thread because it changes the buy button.
                    activity.runOnUiThread(() -> showStoreUnavailable());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void queryPurchases() {
        // Asks for the subscriptions the account already holds, so reopening the dialog still
        // shows owned plans.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (billingResult, list) -> {
                    // Any other response code is ignored, and no owned plan is shown.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        handlePurchases(list);
                    }
                });
    }

    private void queryProductDetails() {
        // One request covers both plan ids.
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : new String[]{SubscriptionConstants.ITEM_SUBSCRIBE_MONTH, SubscriptionConstants.ITEM_SUBSCRIBE_YEAR}) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build());
        }
        billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (billingResult, list) -> activity.runOnUiThread(() -> {
                    // The answer can come after the dialog has closed; the views are then left
                    // alone.
                    if (!isAdded()) return;
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        showStoreUnavailable();
                        return;
                    }
                    // A plan missing from the list keeps a null field and an unchanged price
                    // label, so buying it later shows the store-unavailable state.
                    for (ProductDetails productDetails : list) {
                        if (SubscriptionConstants.ITEM_SUBSCRIBE_MONTH.equals(productDetails.getProductId())) {
                            productMonthly = productDetails;
                            binding.tv1MonthPrice.setText(getPrice(productDetails));
                        } else if (SubscriptionConstants.ITEM_SUBSCRIBE_YEAR.equals(productDetails.getProductId())) {
                            productYearly = productDetails;
                            binding.tv1YearPriceNow.setText(getPrice(productDetails));
                        }
                    }
                    // Enabled even when only one plan came back; buy checks the chosen plan
                    // itself.
                    binding.btBuyNow.setEnabled(true);
                }));
    }

    /**
     * The recurring price of the plan's first offer: the last of its pricing phases, after any
     * free or discounted ones.
     */
    private static String getPrice(ProductDetails productDetails) {
        // Example: a plan with a free trial phase followed by a yearly phase has two phases, and
        // index 1 gives the recurring yearly price. It uses the first offer, the same one buy
        // uses.
        List<ProductDetails.PricingPhase> phases = productDetails.getSubscriptionOfferDetails().get(0)
                .getPricingPhases().getPricingPhaseList();
        return phases.get(phases.size() - 1).getFormattedPrice();
    }

    private void buy() {
        // The monthly id picks productMonthly; any other selection picks productYearly.
        ProductDetails productDetails = SubscriptionConstants.ITEM_SUBSCRIBE_MONTH.equals(selectedPlan) ? productMonthly : productYearly;
        if (productDetails == null) {
            showStoreUnavailable();
            return;
        }
        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                .build());
        // A non-OK code means the flow did not open; a user cancel is instead reported to the
        // purchases listener.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            showStoreUnavailable();
        }
    }

    private void showStoreUnavailable() {
        // Called from callbacks that can arrive after dismissal.
        if (!isAdded()) return;
        // Replaces the buy text with a message; only a later successful price query enables the
        // button again.
        binding.btBuyNow.setEnabled(false);
        binding.btBuyNow.setText(R.string.subscription_store_unavailable);
    }

    /**
     * Only bought (not pending) purchases with a valid signature count; each sets the flag of its
     * plan.
     */
    private void handlePurchases(List<Purchase> purchases) {
        // Records whether any plan flag was set, so the refresh below runs once per call.
        boolean purchased = false;
        for (Purchase purchase : purchases) {
            // Example: a purchase in the PENDING state, or one whose signature check fails, is
            // skipped and sets nothing.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                    || !SubscriptionHelper.verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                continue;
            }
            // A purchase can list several products; each recognised id sets its own flag.
            for (String product : purchase.getProducts()) {
                if (SubscriptionConstants.ITEM_SUBSCRIBE_YEAR.equals(product)) {
                    // The flags are only ever set to true here; nothing in this class clears them.
                    SubscriptionController.setPurchasedYearly(activity, true);
                    purchaseYearly = purchase;
                    purchased = true;
                } else if (SubscriptionConstants.ITEM_SUBSCRIBE_MONTH.equals(product)) {
                    SubscriptionController.setPurchasedMonthly(activity, true);
                    purchaseMonthly = purchase;
                    purchased = true;
                }
            }
        }
        if (purchased) {
            // The activity refreshes its own purchase UI, while the dialog's rows are updated on
            // the UI thread.
            activity.initPurchaseStatusUI();
            activity.runOnUiThread(() -> showPurchased());
        }
    }

    /**
     * Shows which plans are owned, with the date each was bought.
     */
    private void showPurchased() {
        if (!isAdded()) return;
        // The default date style of the device locale.
        DateFormat dateFormat = DateFormat.getDateInstance();
        binding.layoutPurchased.setVisibility(View.VISIBLE);
        // Example: with only the yearly plan owned, the monthly row is GONE and the yearly row
        // shows its date.
        binding.layoutMonthlyPurchased.setVisibility(purchaseMonthly != null ? View.VISIBLE : View.GONE);
        binding.layoutYearlyPurchased.setVisibility(purchaseYearly != null ? View.VISIBLE : View.GONE);
        if (purchaseMonthly != null) {
            // getPurchaseTime is in milliseconds since the epoch, which is what Date expects.
            binding.tvMonthlyPurchasedDate.setText(dateFormat.format(new Date(purchaseMonthly.getPurchaseTime())));
        }
        if (purchaseYearly != null) {
            binding.tvYearlyPurchasedDate.setText(dateFormat.format(new Date(purchaseYearly.getPurchaseTime())));
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Ends the connection; callbacks that still arrive after this are stopped by the isAdded
        // checks.
        billingClient.endConnection();
        if (onAnyScreenActionListener != null) {
            onAnyScreenActionListener.onDismiss();
        }
    }
}
