/*
 * Builds the bottom-sheet dialog and wires its rows: the area around the sheet, close and cancel
 * all call dialog.cancel, which fires the cancel listener and so the onCancel hook, while
 * subclasses close after a finished action with dismiss, which does not. Subclasses add their
 * views to layoutContent in their constructors and may override show, calling super.show after
 * their own setup so colours and the slide-in come last.
 */
package com.valdelix.view.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdelix.R;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.util.DialogUtils;

/**
 * The bottom sheet shared by the action sheets: a title, the content of each sheet and a cancel
 * row. A tap above the sheet, Back, cancel and close all cancel it.
 */
abstract class ActionSheetBase {
    protected final Activity activity;
    protected final Dialog dialog;
    protected final View layoutParent;
    protected final LinearLayout layoutContent;
    protected final TextView tvTitle;
    protected final TextView tvClose;
    protected final TextView tvCancel;
    protected final TextView tvDone;

    ActionSheetBase(Activity activity) {
        this.activity = activity;
        dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        // The window background is cleared so only the layout's own backgrounds are drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.view_action_sheet);
        layoutParent = dialog.findViewById(R.id.layout_parent);
        layoutContent = dialog.findViewById(R.id.layout_content);
        tvTitle = dialog.findViewById(R.id.tv_title);
        tvClose = dialog.findViewById(R.id.tv_close);
        tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvDone = dialog.findViewById(R.id.tv_done);

        layoutParent.setOnClickListener(v -> dialog.cancel());
        tvClose.setOnClickListener(v -> dialog.cancel());
        tvCancel.setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> onCancel());
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void show() {
        View layoutSheet = dialog.findViewById(R.id.layout_sheet);
        // Theme colours are read on each show, not in the constructor, so a sheet built earlier
        // still shows the current theme.
        ThemeHelper.setBackground(activity, layoutSheet);
        ThemeHelper.setTextViewBlack(activity, tvTitle);
        ThemeHelper.setTextViewColor(activity, tvClose);
        ThemeHelper.setTextViewColor(activity, tvCancel);
        ThemeHelper.setTextViewColor(activity, tvDone);
        dialog.show();
        // The slide-up starts after dialog.show, once the sheet's view is attached to a showing
        // window.
        AnimationHelper.startAnimation(activity, layoutSheet, R.anim.slide_up_in);
    }

    /**
     * Called when the sheet is cancelled rather than closed by one of its actions.
     */
    protected void onCancel() {
    }
}
