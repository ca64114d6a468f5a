/*
 * Binds the dialog_buy_watch_ad layout to typed fields for its spinner, loading panel, two premium
 * option panels and a text view. inflate builds the tree and delegates to bind, which resolves
 * each required child by ID and throws a NullPointerException naming the first ID it cannot find.
 * The root LinearLayout also serves as the layoutParent field, so that field and getRoot return
 * the same object.
 */
package com.drasazo.photoonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.photoonvideo.R;

public final class DialogBuyWatchAdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivSpinner;

    @NonNull
    public final LinearLayout layoutLoadingAd;

    /**
     * Always the root view itself, assigned by a cast in bind rather than found by ID.
     */
    @NonNull
    public final LinearLayout layoutParent;

    /**
     * A RelativeLayout, unlike the other panels; a different view class under its ID fails with
     * ClassCastException during bind.
     */
    @NonNull
    public final RelativeLayout layoutPremiumBuy;

    @NonNull
    public final LinearLayout layoutPremiumFree;

    @NonNull
    public final TextView tvPremiumVersion;

    /**
     * Private, so only bind constructs it, after every lookup has succeeded.
     */
    private DialogBuyWatchAdBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSpinner,
            @NonNull LinearLayout layoutLoadingAd, @NonNull LinearLayout layoutParent,
            @NonNull RelativeLayout layoutPremiumBuy, @NonNull LinearLayout layoutPremiumFree,
            @NonNull TextView tvPremiumVersion) {
        this.rootView = rootView;
        this.ivSpinner = ivSpinner;
        this.layoutLoadingAd = layoutLoadingAd;
        this.layoutParent = layoutParent;
        this.layoutPremiumBuy = layoutPremiumBuy;
        this.layoutPremiumFree = layoutPremiumFree;
        this.tvPremiumVersion = tvPremiumVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBuyWatchAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBuyWatchAdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the returned view is the layout root; the manual
        // addView below does any attaching.
        View root = inflater.inflate(R.layout.dialog_buy_watch_ad, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true, otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBuyWatchAdBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Any failed lookup breaks out of this block with id left on the resource that returned
        // null.
        missingId: {
            id = R.id.iv_spinner;
            ImageView ivSpinner = ViewBindings.findChildViewById(rootView, id);
            if (ivSpinner == null) {
                break missingId;
            }

            id = R.id.layout_loading_ad;
            LinearLayout layoutLoadingAd = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoadingAd == null) {
                break missingId;
            }

            // The root is matched by a cast, not a lookup, because findChildViewById skips the
            // root view. A root that is not a LinearLayout throws ClassCastException here, after
            // ivSpinner and layoutLoadingAd have been found.
            LinearLayout layoutParent = (LinearLayout) rootView;

            id = R.id.layout_premium_buy;
            RelativeLayout layoutPremiumBuy = ViewBindings.findChildViewById(rootView, id);
            if (layoutPremiumBuy == null) {
                break missingId;
            }

            id = R.id.layout_premium_free;
            LinearLayout layoutPremiumFree = ViewBindings.findChildViewById(rootView, id);
            if (layoutPremiumFree == null) {
                break missingId;
            }

            id = R.id.tv_premium_version;
            TextView tvPremiumVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvPremiumVersion == null) {
                break missingId;
            }

            // The root reaches the constructor twice: once as rootView and once through
            // layoutParent.
            return new DialogBuyWatchAdBinding((LinearLayout) rootView, ivSpinner, layoutLoadingAd,
                    layoutParent, layoutPremiumBuy, layoutPremiumFree, tvPremiumVersion);
        }
        // Runs only after a break, when id names the lookup that came back null; the message then
        // carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
