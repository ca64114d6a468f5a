/*
 * Binds the views of the dialog_subscription layout to public final fields: the buy button, the
 * header, the monthly and yearly plan panels with their price, billing and savings labels, the
 * purchased panels with their date labels, an AutoScrollTextView and the terms text. inflate loads
 * the layout and passes the root to bind. bind finds each child by id in a fixed order, takes the
 * LinearLayout root itself as layoutParent, and calls the private constructor only when every view
 * is present. Otherwise it throws a NullPointerException naming the first absent view, so a layout
 * edit that drops or renames an id fails at bind time rather than at first use.
 */
package com.drasazo.photoonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.view.scrolltext.AutoScrollTextView;

public final class DialogSubscriptionBinding implements ViewBinding {
  /**
   * Top LinearLayout of the tree; the same object as layoutParent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btBuyNow;

  @NonNull
  public final View header;

  @NonNull
  public final ImageView ivNoAds;

  @NonNull
  public final RelativeLayout layoutMonthly;

  @NonNull
  public final LinearLayout layoutMonthlyPurchased;

  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final LinearLayout layoutPurchased;

  @NonNull
  public final RelativeLayout layoutSubscriptionInfo;

  @NonNull
  public final RelativeLayout layoutYearly;

  @NonNull
  public final LinearLayout layoutYearlyPurchased;

  @NonNull
  public final TextView tv1MonthPrice;

  @NonNull
  public final TextView tv1YearPriceNow;

  @NonNull
  public final TextView tv1YearPriceOriginal;

  @NonNull
  public final TextView tv1YearSave;

  @NonNull
  public final AutoScrollTextView tvAutoScroll;

  @NonNull
  public final TextView tvBilledMonthly;

  @NonNull
  public final TextView tvBilledYearly;

  @NonNull
  public final TextView tvMonthly;

  @NonNull
  public final TextView tvMonthlyPurchased;

  @NonNull
  public final TextView tvMonthlyPurchasedDate;

  @NonNull
  public final TextView tvSubscriptionsTerms;

  @NonNull
  public final TextView tvYearly;

  @NonNull
  public final TextView tvYearlyPurchased;

  @NonNull
  public final TextView tvYearlyPurchasedDate;

  /**
   * Private and called only from bind, after each argument has been checked as non-null, so every
   * field holds a view from the same tree.
   */
  private DialogSubscriptionBinding(@NonNull LinearLayout rootView, @NonNull Button btBuyNow,
      @NonNull View header, @NonNull ImageView ivNoAds, @NonNull RelativeLayout layoutMonthly,
      @NonNull LinearLayout layoutMonthlyPurchased, @NonNull LinearLayout layoutParent,
      @NonNull LinearLayout layoutPurchased, @NonNull RelativeLayout layoutSubscriptionInfo,
      @NonNull RelativeLayout layoutYearly, @NonNull LinearLayout layoutYearlyPurchased,
      @NonNull TextView tv1MonthPrice, @NonNull TextView tv1YearPriceNow,
      @NonNull TextView tv1YearPriceOriginal, @NonNull TextView tv1YearSave,
      @NonNull AutoScrollTextView tvAutoScroll, @NonNull TextView tvBilledMonthly,
      @NonNull TextView tvBilledYearly, @NonNull TextView tvMonthly,
      @NonNull TextView tvMonthlyPurchased, @NonNull TextView tvMonthlyPurchasedDate,
      @NonNull TextView tvSubscriptionsTerms, @NonNull TextView tvYearly,
      @NonNull TextView tvYearlyPurchased, @NonNull TextView tvYearlyPurchasedDate) {
    this.rootView = rootView;
    this.btBuyNow = btBuyNow;
    this.header = header;
    this.ivNoAds = ivNoAds;
    this.layoutMonthly = layoutMonthly;
    this.layoutMonthlyPurchased = layoutMonthlyPurchased;
    this.layoutParent = layoutParent;
    this.layoutPurchased = layoutPurchased;
    this.layoutSubscriptionInfo = layoutSubscriptionInfo;
    this.layoutYearly = layoutYearly;
    this.layoutYearlyPurchased = layoutYearlyPurchased;
    this.tv1MonthPrice = tv1MonthPrice;
    this.tv1YearPriceNow = tv1YearPriceNow;
    this.tv1YearPriceOriginal = tv1YearPriceOriginal;
    this.tv1YearSave = tv1YearSave;
    this.tvAutoScroll = tvAutoScroll;
    this.tvBilledMonthly = tvBilledMonthly;
    this.tvBilledYearly = tvBilledYearly;
    this.tvMonthly = tvMonthly;
    this.tvMonthlyPurchased = tvMonthlyPurchased;
    this.tvMonthlyPurchasedDate = tvMonthlyPurchasedDate;
    this.tvSubscriptionsTerms = tvSubscriptionsTerms;
    this.tvYearly = tvYearly;
    this.tvYearlyPurchased = tvYearlyPurchased;
    this.tvYearlyPurchasedDate = tvYearlyPurchasedDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the missing view.
    int id;
    // Breaking out of this block skips the constructor call and reaches the error path; lookups
    // after the failing one are never attempted.
    missingId: {
      id = R.id.bt_buy_now;
      Button btBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (btBuyNow == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_no_ads;
      ImageView ivNoAds = ViewBindings.findChildViewById(rootView, id);
      if (ivNoAds == null) {
        break missingId;
      }

      id = R.id.layout_monthly;
      RelativeLayout layoutMonthly = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonthly == null) {
        break missingId;
      }

      id = R.id.layout_monthly_purchased;
      LinearLayout layoutMonthlyPurchased = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonthlyPurchased == null) {
        break missingId;
      }

      // layout_parent is the root, so it is taken by cast rather than by child lookup. This step
      // does not update id, so a wrong root type shows up as ClassCastException instead of the
      // missing-view error.
      LinearLayout layoutParent = (LinearLayout) rootView;

      id = R.id.layout_purchased;
      LinearLayout layoutPurchased = ViewBindings.findChildViewById(rootView, id);
      if (layoutPurchased == null) {
        break missingId;
      }

      id = R.id.layout_subscription_info;
      RelativeLayout layoutSubscriptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubscriptionInfo == null) {
        break missingId;
      }

      id = R.id.layout_yearly;
      RelativeLayout layoutYearly = ViewBindings.findChildViewById(rootView, id);
      if (layoutYearly == null) {
        break missingId;
      }

      id = R.id.layout_yearly_purchased;
      LinearLayout layoutYearlyPurchased = ViewBindings.findChildViewById(rootView, id);
      if (layoutYearlyPurchased == null) {
        break missingId;
      }

      id = R.id.tv_1_month_price;
      TextView tv1MonthPrice = ViewBindings.findChildViewById(rootView, id);
      if (tv1MonthPrice == null) {
        break missingId;
      }

      id = R.id.tv_1_year_price_now;
      TextView tv1YearPriceNow = ViewBindings.findChildViewById(rootView, id);
      if (tv1YearPriceNow == null) {
        break missingId;
      }

      id = R.id.tv_1_year_price_original;
      TextView tv1YearPriceOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tv1YearPriceOriginal == null) {
        break missingId;
      }

      id = R.id.tv_1_year_save;
      TextView tv1YearSave = ViewBindings.findChildViewById(rootView, id);
      if (tv1YearSave == null) {
        break missingId;
      }

      id = R.id.tv_auto_scroll;
      // Each lookup result is cast to its local's declared type. A view with the right id but a
      // different class, such as a plain TextView where AutoScrollTextView is expected, throws
      // ClassCastException here rather than the missing-view error.
      AutoScrollTextView tvAutoScroll = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoScroll == null) {
        break missingId;
      }

      id = R.id.tv_billed_monthly;
      TextView tvBilledMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tvBilledMonthly == null) {
        break missingId;
      }

      id = R.id.tv_billed_yearly;
      TextView tvBilledYearly = ViewBindings.findChildViewById(rootView, id);
      if (tvBilledYearly == null) {
        break missingId;
      }

      id = R.id.tv_monthly;
      TextView tvMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthly == null) {
        break missingId;
      }

      id = R.id.tv_monthly_purchased;
      TextView tvMonthlyPurchased = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyPurchased == null) {
        break missingId;
      }

      id = R.id.tv_monthly_purchased_date;
      TextView tvMonthlyPurchasedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyPurchasedDate == null) {
        break missingId;
      }

      id = R.id.tv_subscriptions_terms;
      TextView tvSubscriptionsTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionsTerms == null) {
        break missingId;
      }

      id = R.id.tv_yearly;
      TextView tvYearly = ViewBindings.findChildViewById(rootView, id);
      if (tvYearly == null) {
        break missingId;
      }

      id = R.id.tv_yearly_purchased;
      TextView tvYearlyPurchased = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyPurchased == null) {
        break missingId;
      }

      id = R.id.tv_yearly_purchased_date;
      TextView tvYearlyPurchasedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyPurchasedDate == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Neighbouring TextView
      // parameters share a type, so a swap would still compile but bind labels to the wrong
      // fields.
      return new DialogSubscriptionBinding((LinearLayout) rootView, btBuyNow, header, ivNoAds,
          layoutMonthly, layoutMonthlyPurchased, layoutParent, layoutPurchased,
          layoutSubscriptionInfo, layoutYearly, layoutYearlyPurchased, tv1MonthPrice,
          tv1YearPriceNow, tv1YearPriceOriginal, tv1YearSave, tvAutoScroll, tvBilledMonthly,
          tvBilledYearly, tvMonthly, tvMonthlyPurchased, tvMonthlyPurchasedDate,
          tvSubscriptionsTerms, tvYearly, tvYearlyPurchased, tvYearlyPurchasedDate);
    }
    // Converts the failing id to its full name, of the form package:id/entry. With no
    // tv_yearly_purchased_date in the layout, id still holds R.id.tv_yearly_purchased_date and the
    // message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // The mismatch is reported as a NullPointerException even though nothing was dereferenced, so
    // callers that want to handle a layout mismatch must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
