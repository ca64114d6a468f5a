/*
 * Lets the user style the frame behind one photo: its background color, padding and corner radius.
 * Each control writes the new value into the ViewInclude through ImageController and at once calls
 * PhotoOnVideoHelper.applyBackground, so changes show live and stay applied after closing; only a
 * cancelled color pick restores the earlier color. initData loads the current values into the
 * controls before initListener attaches listeners, so filling the seek bars triggers no writes.
 * Tapping layout_parent closes the sheet, and the optional OnAnyScreenActionListener is told on
 * dismissal.
 */
package com.drasazo.photoonvideo.dialog.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.controller.ImageController;
import com.drasazo.photoonvideo.databinding.DialogSetPhotoBackgroundBinding;
import com.drasazo.photoonvideo.helper.PhotoOnVideoHelper;
import com.drasazo.photoonvideo.view.ViewInclude;
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.controller.AppController;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.photo.PhotoLoadHelper;
import com.valdelix.util.DialogUtils;
import com.valdelix.view.actionsheet.ActionSheetColorPicker;
import com.valdelix.view.actionsheet.callback.OnColorPickedListener;
import com.valdelix.view.colorpicker.callback.OnColorChangedListener;

//xử lý khi set background của tấm hình trong mỗi khung chứ view hình
public class DialogSetPhotoBackground extends DialogFragment implements View.OnClickListener {

    private Activity activity;

    private DialogSetPhotoBackgroundBinding binding;

    private final ViewInclude viewInclude;
    private final ImageView iv;

    private final OnAnyScreenActionListener onAnyScreenActionListener;

    /**
     * Seek bar ranges in progress steps: padding 0 to 100, radius 0 to 300; the same minimums
     * guard the listeners below.
     */
    private final int minProgressPadding = 0;
    private final int maxProgressPadding = 100;

    private final int minProgressRadius = 0;
    private final int maxProgressRadius = 300;

    public DialogSetPhotoBackground(ViewInclude viewInclude, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.viewInclude = viewInclude;
        this.iv = viewInclude.getImageView();
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireActivity throws when the fragment is not attached, so activity is non-null for
        // the rest of setup.
        Dialog dialog = DialogUtils.getNewDialog(activity = requireActivity(), R.style.dialog_anim_fade_in_out);
        // Clears the window's own background so only the layout's drawables are drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding = DialogSetPhotoBackgroundBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initTheme();
        initData();
        initListener();

        //start animation
        AnimationHelper.startAnimation(activity, binding.scrollView, R.anim.slide_up_in);

        return dialog;
    }

    private void initTheme() {
        // Casts the scroll view's background to LayerDrawable, so the layout must keep a
        // layer-list background there or this cast fails.
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) binding.scrollView.getBackground());

        //change color background
        int drawableBgColorId = AppController.isLightMode(activity) ? R.drawable.bg_color : R.drawable.bg_color_dark;
        // Picks the frame drawable around the color swatch for light or dark mode.
        binding.layoutBorderColor.setBackgroundResource(drawableBgColorId);

        ThemeHelper.setBackgroundListItemNoClick(activity, binding.tvTitle);
        ThemeHelper.setBackgroundListItem(activity, binding.layoutColor);
        ThemeHelper.setBackgroundListItemNoClick(activity, binding.layoutPadding);
        ThemeHelper.setBackgroundListItemNoClick(activity, binding.layoutRadius);

        ThemeHelper.setTextViewBlack(activity, binding.tvTitle);
        ThemeHelper.setTextViewBlack(activity, binding.tvColor);
        ThemeHelper.setTextViewBlack(activity, binding.tvPadding);
        ThemeHelper.setTextViewBlack(activity, binding.tvPaddingValue);
        ThemeHelper.setTextViewBlack(activity, binding.tvRadius);
        ThemeHelper.setTextViewBlack(activity, binding.tvRadiusValue);

        ThemeHelper.setSeekBar(activity, binding.seekBarPadding);
        ThemeHelper.setSeekBar(activity, binding.seekBarRadius);
    }

    private void initData() {
        //show đường viền trong suốt lên cái nút màu
        PhotoLoadHelper.loadPhotoCenterCrop(activity, R.drawable.transparent, binding.ivTransparent, false);

        //cập nhật màu
        binding.viewColor.setBackgroundColor(ImageController.getBackgroundColor(viewInclude));

        //cập nhật độ đệm padding
        if (Build.VERSION.SDK_INT >= 26) {
            // setMin exists only from API 26; below that the bar keeps its default minimum of 0,
            // which matches minProgressPadding.
            binding.seekBarPadding.setMin(minProgressPadding);
        }

        binding.seekBarPadding.setMax(maxProgressPadding);
        // The bar holds the stored padding value, while the label shows ImageController's pixel
        // conversion of it, so the two numbers can differ.
        binding.seekBarPadding.setProgress(ImageController.getBackgroundPadding(viewInclude));
        binding.tvPaddingValue.setText(String.valueOf(ImageController.getBackgroundPaddingPx(activity, viewInclude)));

        //cập nhật độ cong viền của tấm hình
        if (Build.VERSION.SDK_INT >= 26) {
            binding.seekBarRadius.setMin(minProgressRadius);
        }

        // Radius has no pixel conversion: its label shows the same stored value the bar holds.
        binding.seekBarRadius.setMax(maxProgressRadius);
        binding.seekBarRadius.setProgress(ImageController.getBackgroundRadius(viewInclude));
        binding.tvRadiusValue.setText(String.valueOf(ImageController.getBackgroundRadius(viewInclude)));
    }

    private void initListener() {
        binding.layoutParent.setOnClickListener(this);
        binding.layoutColor.setOnClickListener(this);

        binding.seekBarPadding.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values below minProgressPadding are skipped and onStopTrackingTouch snaps the
                // bar back to it; with the current minimum of 0 neither branch changes anything.
                if (progress >= minProgressPadding) {
                    // Every change, whether from the user or from code, is stored and applied at
                    // once; nothing restores the old padding.
                    ImageController.setBackgroundPadding(viewInclude, progress);

                    binding.tvPaddingValue.setText(String.valueOf(ImageController.getBackgroundPaddingPx(activity, viewInclude)));
                    PhotoOnVideoHelper.applyBackground(activity, viewInclude);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() < minProgressPadding) {
                    seekBar.setProgress(minProgressPadding);
                }
            }
        });

        binding.seekBarRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same guard as padding; the label is set from progress directly rather than read
                // back from ImageController.
                if (progress >= minProgressRadius) {
                    ImageController.setBackgroundRadius(viewInclude, progress);

                    binding.tvRadiusValue.setText(String.valueOf(progress));
                    PhotoOnVideoHelper.applyBackground(activity, viewInclude);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() < minProgressRadius) {
                    seekBar.setProgress(minProgressRadius);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the two views registered in initListener.
        int id = v.getId();
        if (id == R.id.layout_color) {
            ActionSheetColorPicker colorPicker = new ActionSheetColorPicker(activity);
            // Seeds the picker with the photo's current background color.
            colorPicker.setDefaultColor(ImageController.getBackgroundColor(viewInclude));
            colorPicker.setTransparent();
            colorPicker.showRecommendColor();
            colorPicker.setOnColorChangeListener(new OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    //set background color
                    ImageController.setBackgroundColor(viewInclude, color);
                    // Applied on every intermediate color so the photo follows the picker live.
                    PhotoOnVideoHelper.applyBackground(activity, viewInclude);

                    binding.viewColor.setBackgroundColor(color);
                }
            });
            // Confirming needs no work because onColorChanged has already stored and applied the
            // color; cancelling writes back the default color the picker reports.
            colorPicker.setOnColorPickedListener(new OnColorPickedListener() {
                @Override
                public void onPickSuccess(int defaultColor) {
                }

                @Override
                public void onPickCancel(int defaultColor) {
                    //restore the default background color
                    ImageController.setBackgroundColor(viewInclude, defaultColor);
                    PhotoOnVideoHelper.applyBackground(activity, viewInclude);

                    binding.viewColor.setBackgroundColor(defaultColor);
                }
            });
            colorPicker.show();
        } else if (id == R.id.layout_parent) {
            // A tap on the outer parent layout closes the dialog.
            dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener is optional and may be null.
        if (onAnyScreenActionListener != null) {
            onAnyScreenActionListener.onDismiss();
        }

        super.onDismiss(dialog);
    }

}
