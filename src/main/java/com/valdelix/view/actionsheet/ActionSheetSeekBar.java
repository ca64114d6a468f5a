/*
 * Shows a SeekBar whose progress is an offset from minProgress, with the value written beside it.
 * The min, max and default setters are read only in show, so they must come before it. Dragging
 * reports each value and the release; done reports the final value and dismisses, and cancel
 * reports the default. The listener has to be set before the sheet is shown, as every report calls
 * it without a check.
 */
package com.valdelix.view.actionsheet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valdelix.R;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.view.actionsheet.callback.OnSeekBarActionListener;

/**
 * A seek bar from min to max with done and cancel. Every value reported lies in [min, max];
 * cancel hands back the default value.
 */
public class ActionSheetSeekBar extends ActionSheetBase {
    private final SeekBar seekBar;
    private final TextView tvValue;
    private int minProgress = 0;
    private int maxProgress = 100;
    private int defaultProgress = 0;
    private OnSeekBarActionListener onSeekBarActionListener;

    public ActionSheetSeekBar(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.view_action_sheet_seek_bar, layoutContent, true);
        seekBar = dialog.findViewById(R.id.seek_bar);
        tvValue = dialog.findViewById(R.id.tv_value);
        // The bar itself runs from 0 to max - min; minProgress is added back to every value.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every change, also the one show makes from code, while the
                // listener hears only the user's.
                tvValue.setText(String.valueOf(getProgress()));
                if (fromUser) {
                    onSeekBarActionListener.onProgressChanged(getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onSeekBarActionListener.onStopTrackingTouch(getProgress());
            }
        });
        tvDone.setVisibility(View.VISIBLE);
        tvDone.setOnClickListener(v -> {
            onSeekBarActionListener.onPickSuccess(getProgress());
            dialog.dismiss();
        });
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setDefaultProgress(int defaultProgress) {
        this.defaultProgress = defaultProgress;
    }

    public void setOnSeekBarActionListener(OnSeekBarActionListener onSeekBarActionListener) {
        this.onSeekBarActionListener = onSeekBarActionListener;
    }

    private int getProgress() {
        return seekBar.getProgress() + minProgress;
    }

    @Override
    public void show() {
        // With min 10, max 50 and default 60 the bar runs 0 to 40, the default is clamped to 50
        // and set as 40, and getProgress gives back 50.
        seekBar.setMax(maxProgress - minProgress);
        seekBar.setProgress(Math.max(minProgress, Math.min(maxProgress, defaultProgress)) - minProgress);
        tvValue.setText(String.valueOf(getProgress()));
        ThemeHelper.setTextViewBlack(activity, tvValue);
        ThemeHelper.setSeekBar(activity, seekBar);
        super.show();
    }

    @Override
    protected void onCancel() {
        // The default goes back as it was set, unclamped, so 60 in the example above.
        onSeekBarActionListener.onPickCancel(defaultProgress);
    }
}
