/*
 * Shows a dialog that offers two ways to unlock an action, buying a subscription or watching a
 * rewarded ad, and both report through the same onSuccessful callback. onCreateDialog builds the
 * window and the back-key handling, then initTheme and initListener wire the views, and onClick
 * drives the rest. The showAds flag links the tap that starts an ad load to the load callback.
 * Back during loading, dismissal and the load itself clear it, so an ad that loads late is shown
 * only while the user is still waiting. During loading, a loading panel with a rotating spinner
 * replaces the two option panels.
 */
package com.drasazo.photoonvideo.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drasazo.photoonvideo.MainActivity;
import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.databinding.DialogBuyWatchAdBinding;
import com.drasazo.photoonvideo.helper.SubscriptionHelper;
import com.valdelix.callback.OnAnyActionListener;
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ColorHelper;
import com.valdelix.subscription.controller.SubscriptionController;
import com.valdelix.util.DialogUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class DialogBuyWatchAd extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateDialog; the key listener, the click handlers and the ad callbacks all read
     * it, so each assumes onCreateDialog has already run.
     */
    private DialogBuyWatchAdBinding binding;
    private final MainActivity activity;
    private final OnAnyActionListener onAnyActionListener;
    /**
     * True from a tap on the free option until back is pressed during loading, the dialog is
     * dismissed, or an ad loads; onAdLoaded shows the ad only while it is true.
     */
    private boolean showAds;

    public DialogBuyWatchAd(MainActivity activity, OnAnyActionListener onAnyActionListener) {
        this.activity = activity;
        this.onAnyActionListener = onAnyActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);

        binding = DialogBuyWatchAdBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // A transparent window background means only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on the release of back and returns true there, so that press is
                // consumed; other keys, and back's ACTION_DOWN, return false and get default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (binding.layoutLoadingAd.getVisibility() == View.VISIBLE) {
                        // A first back during loading cancels the wait instead of closing. With
                        // showAds cleared, a later onAdLoaded restores the panels without showing
                        // the ad; a second back then dismisses.
                        showAds = false;
                        AnimationHelper.stopAnimation(binding.ivSpinner);
                        AnimationHelper.startAnimation(activity, binding.layoutLoadingAd, R.anim.slide_down_out);
                        binding.layoutLoadingAd.setVisibility(View.GONE);
                        binding.layoutPremiumBuy.setVisibility(View.VISIBLE);
                        binding.layoutPremiumFree.setVisibility(View.VISIBLE);
                        AnimationHelper.startAnimation(activity, binding.layoutPremiumBuy, android.R.anim.fade_in);
                        AnimationHelper.startAnimation(activity, binding.layoutPremiumFree, android.R.anim.fade_in);
                    } else {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        dialog.show();
        initTheme();
        initListener();
        return dialog;
    }

    private void initTheme() {
        ColorHelper.setTintColor(activity, binding.ivSpinner, R.color.text);
    }

    private void initListener() {
        binding.layoutParent.setOnClickListener(this);
        binding.layoutPremiumBuy.setOnClickListener(this);
        binding.layoutPremiumFree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the outer layout closes the dialog.
            case R.id.layout_parent:
                dismiss();
                break;
            case R.id.layout_premium_buy:
                AnimationHelper.setAnimationClick(v);
                // anyAction is ignored. Success is reported only when the subscription dialog
                // closes and SubscriptionController reports a purchase, and then this dialog
                // closes too; closing it without buying leaves this dialog open.
                DialogSubscription dialogSubscription = new DialogSubscription(activity, new OnAnyScreenActionListener() {
                    @Override
                    public void anyAction() {
                    }

                    @Override
                    public void onDismiss() {
                        if (SubscriptionController.isPurchased(activity)) {
                            onAnyActionListener.onSuccessful();
                            DialogBuyWatchAd.this.dismiss();
                        }
                    }
                });
                SubscriptionHelper.showDialogSubscription(activity, getChildFragmentManager(), dialogSubscription);
                break;
            case R.id.layout_premium_free:
                AnimationHelper.setAnimationClick(v);
                // Set before the load starts, so onAdLoaded can tell that the user is still
                // waiting for this ad.
                showAds = true;
                AnimationHelper.startAnimation(activity, binding.layoutPremiumBuy, android.R.anim.fade_out);
                AnimationHelper.startAnimation(activity, binding.layoutPremiumFree, android.R.anim.fade_out);
                binding.layoutPremiumBuy.setVisibility(View.GONE);
                binding.layoutPremiumFree.setVisibility(View.GONE);
                binding.layoutLoadingAd.setVisibility(View.VISIBLE);
                AnimationHelper.startAnimation(activity, binding.layoutLoadingAd, R.anim.slide_up_in);
                AnimationHelper.startAnimation(activity, binding.ivSpinner, R.anim.rotate_spinner);
                RewardedAd.load(activity, getString(R.string.ads_id_rewarded), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // getContext is null once the fragment is detached, so a callback arriving
                        // after that does nothing. A failed load still reports success and closes,
                        // so the action goes ahead without an ad.
                        if (getContext() != null) {
                            onAnyActionListener.onSuccessful();
                            dismiss();
                        }
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        // The option panels come back whether or not the ad is then shown; if no
                        // reward arrives, the dialog stays open with both options visible.
                        if (getContext() != null) {
                            AnimationHelper.stopAnimation(binding.ivSpinner);
                            AnimationHelper.startAnimation(activity, binding.layoutLoadingAd, R.anim.slide_down_out);
                            binding.layoutLoadingAd.setVisibility(View.GONE);
                            binding.layoutPremiumBuy.setVisibility(View.VISIBLE);
                            binding.layoutPremiumFree.setVisibility(View.VISIBLE);
                            AnimationHelper.startAnimation(activity, binding.layoutPremiumBuy, android.R.anim.fade_in);
                            AnimationHelper.startAnimation(activity, binding.layoutPremiumFree, android.R.anim.fade_in);
                            if (showAds) {
                                // Cleared before show, so one tap shows at most one ad.
                                showAds = false;
                                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        // Success and dismissal happen only once the reward is
                                        // earned.
                                        onAnyActionListener.onSuccessful();
                                        dismiss();
                                    }
                                });
                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Clearing the flag means that an ad load completing after dismissal, while the context is
        // still present, restores the panels but shows no ad.
        showAds = false;
        super.onDismiss(dialog);
    }
}
