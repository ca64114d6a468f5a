/*
 * Wraps the base sheet around a preview, a swatch row and three HSV bars, all kept in step through
 * the single field color. Setters only record options; show builds the swatches, resets color to
 * defaultColor and moves the bars to it, so the setters must be called before show. Every edit,
 * from a bar or a swatch, goes through changeColor, which updates the preview and the live
 * listener; done passes color on and dismisses, while any cancel passes defaultColor so the caller
 * can undo the live changes.
 */
package com.valdelix.view.actionsheet;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.valdelix.R;
import com.valdelix.controller.AppController;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.util.DPIUtils;
import com.valdelix.view.actionsheet.callback.OnColorPickedListener;
import com.valdelix.view.colorpicker.callback.OnColorChangedListener;

/**
 * Picks a colour with hue, saturation and brightness bars, and optionally a row of swatches.
 * Every change is reported live; done reports the colour, cancel hands back the default one.
 */
public class ActionSheetColorPicker extends ActionSheetBase {
    /**
     * Opaque swatch colours offered by showRecommendColor; a tap replaces their alpha with
     * opacity.
     */
    private static final int[] RECOMMEND_COLORS = {0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
            0xFF2196F3, 0xFF00BCD4, 0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548, 0xFF9E9E9E,
            0xFF000000, 0xFFFFFFFF};

    private final View viewColor;
    private final LinearLayout layoutSwatch;
    private final SeekBar seekBarHue;
    private final SeekBar seekBarSaturation;
    private final SeekBar seekBarValue;
    /**
     * The colour shown at start and handed back on cancel; color holds the current pick.
     */
    private int defaultColor = Color.WHITE;
    private int color;
    // Alpha given to every colour made here, except transparent itself.
    private int opacity = 255;
    private boolean transparent = false;
    private boolean recommendColor = false;
    private OnColorChangedListener onColorChangedListener;
    /**
     * Both listeners are optional; each call below checks for null.
     */
    private OnColorPickedListener onColorPickedListener;

    public ActionSheetColorPicker(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.view_action_sheet_color, layoutContent, true);
        viewColor = dialog.findViewById(R.id.view_color);
        layoutSwatch = dialog.findViewById(R.id.layout_swatch);
        seekBarHue = dialog.findViewById(R.id.seek_bar_hue);
        seekBarSaturation = dialog.findViewById(R.id.seek_bar_saturation);
        seekBarValue = dialog.findViewById(R.id.seek_bar_value);

        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Bars moved by code (a swatch, show) report nothing.
                if (fromUser) {
                    // Hue progress is taken as degrees, the other two bars as percentages: hue
                    // 120, saturation 50 and value 100 give HSVToColor(opacity, {120, 0.5, 1.0}).
                    changeColor(Color.HSVToColor(opacity, new float[]{seekBarHue.getProgress(),
                            seekBarSaturation.getProgress() / 100f, seekBarValue.getProgress() / 100f}));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        seekBarHue.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekBarSaturation.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekBarValue.setOnSeekBarChangeListener(onSeekBarChangeListener);

        tvDone.setVisibility(View.VISIBLE);
        // Done dismisses rather than cancels, so onCancel and its onPickCancel are not called
        // after onPickSuccess.
        tvDone.setOnClickListener(v -> {
            if (onColorPickedListener != null) {
                onColorPickedListener.onPickSuccess(color);
            }
            dialog.dismiss();
        });
    }

    /**
     * Starts from the app's main colour, the one being chosen.
     */
    public void setPickAppColor() {
        // Only the start and cancel colour change; like the other setters it must come before
        // show.
        defaultColor = AppController.getAppMainColor(activity);
    }

    public void showRecommendColor() {
        recommendColor = true;
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
    }

    /**
     * Offers transparent as the first swatch.
     */
    public void setTransparent() {
        transparent = true;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setOnColorChangeListener(OnColorChangedListener onColorChangedListener) {
        this.onColorChangedListener = onColorChangedListener;
    }

    public void setOnColorPickedListener(OnColorPickedListener onColorPickedListener) {
        this.onColorPickedListener = onColorPickedListener;
    }

    @Override
    public void show() {
        // Swatches are added here, not in the setters, so the options can be set in any order
        // before show.
        if (transparent) {
            addSwatch(Color.TRANSPARENT);
        }
        if (recommendColor) {
            for (int recommend : RECOMMEND_COLORS) {
                addSwatch(recommend);
            }
        }
        // With neither transparent nor recommended colours the row is hidden instead of left
        // empty.
        layoutSwatch.setVisibility(layoutSwatch.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        color = defaultColor;
        viewColor.setBackgroundColor(color);
        updateSeekBars();
        ThemeHelper.setSeekBar(activity, seekBarHue);
        ThemeHelper.setSeekBar(activity, seekBarSaturation);
        ThemeHelper.setSeekBar(activity, seekBarValue);
        super.show();
    }

    private void addSwatch(int swatchColor) {
        View swatch = new View(activity);
        int size = DPIUtils.dpToPx(activity, 36);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.setMarginEnd(DPIUtils.dpToPx(activity, 8));
        swatch.setLayoutParams(layoutParams);
        if (swatchColor == Color.TRANSPARENT) {
            swatch.setBackgroundResource(R.drawable.transparent);
        } else {
            swatch.setBackgroundColor(swatchColor);
        }
        swatch.setOnClickListener(v -> {
            // Transparent is kept as is; any other swatch keeps its RGB and takes opacity as
            // alpha, so with opacity 128 a swatch 0xFFRRGGBB becomes 0x80RRGGBB.
            changeColor(swatchColor == Color.TRANSPARENT ? swatchColor : (swatchColor & 0xFFFFFF) | (opacity << 24));
            // The bars follow the swatch; set from code, they report fromUser false and so do not
            // call changeColor again.
            updateSeekBars();
        });
        layoutSwatch.addView(swatch);
    }

    private void changeColor(int newColor) {
        color = newColor;
        viewColor.setBackgroundColor(color);
        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(color);
        }
    }

    private void updateSeekBars() {
        float[] hsv = new float[3];
        // colorToHSV ignores alpha, and rounding to whole degrees and percent means the bars may
        // not give back exactly a swatch's colour.
        Color.colorToHSV(color, hsv);
        seekBarHue.setProgress(Math.round(hsv[0]));
        seekBarSaturation.setProgress(Math.round(hsv[1] * 100));
        seekBarValue.setProgress(Math.round(hsv[2] * 100));
    }

    @Override
    protected void onCancel() {
        if (onColorPickedListener != null) {
            onColorPickedListener.onPickCancel(defaultColor);
        }
    }
}
