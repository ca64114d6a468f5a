/*
 * Shows a horizontal row of effect previews built from one thumbnail bitmap and reports the chosen
 * effect index to an OnSetPhotoEffectListener. initData renders seven filtered copies on a
 * background thread, then on the UI thread inflates one item per effect, with the original first,
 * into layoutEffects. An item's position doubles as its effect id, so the id, bitmap and name
 * arrays must stay aligned. Selection changes go out at once through onChangeEffect, and onDismiss
 * notifies the listener when the dialog closes.
 */
package com.drasazo.photoonvideo.dialog.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.callback.OnSetPhotoEffectListener;
import com.drasazo.photoonvideo.databinding.DialogSetPhotoEffectBinding;
import com.valdelix.controller.AppController;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.util.BitmapEffectUtils;
import com.valdelix.util.ColorUtils;
import com.valdelix.util.DPIUtils;
import com.valdelix.util.DialogUtils;

//chọn hiệu ứng
public class DialogSetPhotoEffect extends DialogFragment implements View.OnClickListener {

    private Activity activity;
    /**
     * Kept so the UI-thread callback can inflate item views with the dialog's layout inflater.
     */
    private Dialog dialog;

    private final Bitmap bitmapThumbnail;
    /**
     * Index of the selected effect, 0 for the original; updated on each new selection.
     */
    private int photoEffect;

    private final OnSetPhotoEffectListener onSetPhotoEffectListener;

    private DialogSetPhotoEffectBinding binding;

    public DialogSetPhotoEffect(Bitmap bitmapThumbnail, int photoEffect, OnSetPhotoEffectListener onSetPhotoEffectListener) {
        this.bitmapThumbnail = bitmapThumbnail;
        this.photoEffect = photoEffect;
        this.onSetPhotoEffectListener = onSetPhotoEffectListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Assigns both fields before initData starts its thread, which reads activity and dialog.
        dialog = DialogUtils.getNewDialog(activity = getActivity(), R.style.dialog_anim_fade_in_out);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding = DialogSetPhotoEffectBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initUI();
        initTheme();
        initData();
        initListener();

        AnimationHelper.startAnimation(activity, binding.scrollView, R.anim.slide_up_in);

        return dialog;
    }

    private void initUI() {
    }

    private void initTheme() {
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) binding.scrollView.getBackground());
    }

    private void initData() {
        // A plain thread with no cancellation: it finishes all seven conversions even if the
        // dialog closes first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //Get bitmaps
                Bitmap bitmapBW = BitmapEffectUtils.toBlackWhite(bitmapThumbnail);
                Bitmap bitmapSepia = BitmapEffectUtils.toSepia(bitmapThumbnail);
                Bitmap bitmapNostalgic = BitmapEffectUtils.toNostalgic(bitmapThumbnail);
                // Blur is the only conversion here that takes the activity and an extra numeric
                // argument, here 10.
                Bitmap bitmapBlur = BitmapEffectUtils.toBlur(activity, bitmapThumbnail, 10);
                Bitmap bitmapSunshine = BitmapEffectUtils.toSunshine(bitmapThumbnail);
                Bitmap bitmapSharpen = BitmapEffectUtils.toSharpen(bitmapThumbnail);
                Bitmap bitmapNegative = BitmapEffectUtils.toNegative(bitmapThumbnail);

                // The dialog may have been closed during the background work: then the thumbnails
                // are dropped, since its resources are gone.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        // Both selected and unselected item views share these two drawable
                        // instances. Each is mutated, so its border is its own.
                        GradientDrawable backgroundDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bg_effect_child).mutate();
                        backgroundDrawable.setStroke(DPIUtils.dpToPx(activity, 1.0F), AppController.isLightMode(activity) ? ColorUtils.getColor(activity, R.color.border) : ColorUtils.getColor(activity, R.color.border_dark));

                        GradientDrawable backgroundSelectedDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bg_effect_child).mutate();
                        backgroundSelectedDrawable.setStroke(DPIUtils.dpToPx(activity, 1.0F), AppController.isLightMode(activity) ? AppController.getAppMainColor(activity) : ColorUtils.getColor(activity, R.color.white));

                        // Ids 0 to 7 equal their indexes. The bitmap array orders effects
                        // differently from the computation above (index 2 is blur, 5 is sepia),
                        // and this order is what defines each effect id.
                        int[] listEffects = {0, 1, 2, 3, 4, 5, 6, 7};
                        Bitmap[] listEffectsThumbnail = {bitmapThumbnail, bitmapBW, bitmapBlur, bitmapSunshine, bitmapSharpen, bitmapSepia, bitmapNostalgic, bitmapNegative};
                        String[] listEffectsName = {getString(R.string.original), getString(R.string.black_white), getString(R.string.blur), "Sunshine", "Sharpen", "Sepia", "Nostalgic", "Negative"};

                        for (int i = 0; i < listEffects.length; i++) {
                            int effectId = listEffects[i];
                            View view = dialog.getLayoutInflater().inflate(R.layout.item_effect_child, null);
                            view.setBackgroundDrawable(backgroundDrawable);
                            // Compares position i with photoEffect, which works only because id
                            // and index match.
                            if (i == photoEffect) {
                                view.setBackgroundDrawable(backgroundSelectedDrawable);
                            }

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            // Every item gets a normal left margin; only the last one (i = 7 of 8)
                            // also gets a right margin, closing off the end of the row.
                            params.setMargins(getResources().getDimensionPixelSize(R.dimen.margin_normal), 0, i < (listEffects.length - 1) ? 0 : getResources().getDimensionPixelSize(R.dimen.margin_normal), 0);
                            view.setLayoutParams(params);

                            ImageView iv = view.findViewById(R.id.iv);
                            iv.setImageBitmap(listEffectsThumbnail[i]);

                            TextView tv = view.findViewById(R.id.tv);
                            tv.setText(listEffectsName[i]);

                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clicking the item that is already selected does nothing and
                                    // sends no callback.
                                    if (photoEffect != effectId) {
                                        photoEffect = effectId;

                                        // Resets the first eight children of layoutEffects, so
                                        // that container must hold exactly these items in this
                                        // order.
                                        for (int j = 0; j < listEffectsThumbnail.length; j++) {
                                            binding.layoutEffects.getChildAt(j).setBackgroundDrawable(backgroundDrawable);
                                        }
                                        v.setBackgroundDrawable(backgroundSelectedDrawable);

                                        // The listener gets the new id at once; the dialog stays
                                        // open.
                                        onSetPhotoEffectListener.onChangeEffect(photoEffect);
                                    }
                                }
                            });

                            binding.layoutEffects.addView(view);
                        }
                    }
                });
            }
        }).start();
    }

    private void initListener() {
        binding.layoutParent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the surrounding parent layout closes the dialog.
        if (id == R.id.layout_parent) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Called on every close with no null check, so the listener passed to the constructor must
        // be non-null.
        onSetPhotoEffectListener.onDismiss();

        super.onDismiss(dialog);
    }

}
