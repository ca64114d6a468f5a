package com.valdelix.view.actionsheet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valdelix.R;
import com.valdelix.helper.ThemeHelper;

/**
 * A list of actions; tapping one runs its listener and closes the sheet.
 */
public class ActionSheet extends ActionSheetBase {

    public ActionSheet(Activity activity) {
        super(activity);
    }

    /**
     * An action not enabled (the current choice) is shown grey and cannot be tapped.
     */
    public void addAction(String label, View.OnClickListener onClickListener, boolean enabled) {
        // Parent given for layout params only; addView below attaches it.
        TextView tvAction = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_action_sheet, layoutContent, false);
        tvAction.setText(label);
        tvAction.setEnabled(enabled);
        if (enabled) {
            ThemeHelper.setTextViewBlack(activity, tvAction);
            tvAction.setOnClickListener(v -> {
                // The action runs first. dismiss(), not cancel(), so onCancel is not called for a
                // chosen action.
                onClickListener.onClick(v);
                dialog.dismiss();
            });
        } else {
            ThemeHelper.setTextViewGray(activity, tvAction);
        }
        layoutContent.addView(tvAction);
    }
}
