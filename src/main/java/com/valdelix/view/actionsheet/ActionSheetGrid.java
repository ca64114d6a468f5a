/*
 * Puts a GridLayout into the base sheet's content and fills it with inflated tiles, each an icon
 * over an optional title. Both addAction forms share addTile, which wires the tap and returns the
 * icon view for its image. A tap tells the optional screen listener first, then runs the tile's
 * own listener, then dismisses; the screen listener's onDismiss, once set, runs on every close,
 * whether by a tap or a cancel.
 */
package com.valdelix.view.actionsheet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdelix.R;
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.helper.ThemeHelper;

/**
 * A grid of icon tiles with titles; tapping one runs its listener and closes the sheet.
 */
public class ActionSheetGrid extends ActionSheetBase {
    private final GridLayout gridLayout;
    private OnAnyScreenActionListener onAnyScreenActionListener;

    public ActionSheetGrid(Activity activity) {
        super(activity);
        gridLayout = new GridLayout(activity);
        // Four columns unless setColumnCount changes it; tiles wrap into new rows by that count.
        gridLayout.setColumnCount(4);
        layoutContent.addView(gridLayout);
    }

    public void setColumnCount(int columnCount) {
        gridLayout.setColumnCount(columnCount);
    }

    /**
     * No dimming behind the sheet, so what it changes stays in view.
     */
    public void setTransparent() {
        // The parent view's background is cleared too, so nothing covers the screen behind the
        // sheet.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParent.setBackgroundColor(Color.TRANSPARENT);
    }

    public void hideActionCancel() {
        tvCancel.setVisibility(View.GONE);
    }

    public void addActionClose() {
        tvClose.setVisibility(View.VISIBLE);
    }

    /**
     * A selected tile gets the highlight background; iconAppColor tints the icon in the main colour.
     */
    public void addAction(int iconRes, String title, boolean selected, boolean iconAppColor, View.OnClickListener onClickListener) {
        addTile(title, selected, iconAppColor, onClickListener).setImageResource(iconRes);
    }

    public void addAction(Bitmap icon, String title, boolean selected, boolean iconAppColor, View.OnClickListener onClickListener) {
        addTile(title, selected, iconAppColor, onClickListener).setImageBitmap(icon);
    }

    /**
     * anyAction is told when a tile is tapped, onDismiss whenever the sheet closes.
     */
    public void setOnAnyScreenActionListener(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
        // Set only here, so onDismiss is never called unless this setter was used.
        dialog.setOnDismissListener(d -> onAnyScreenActionListener.onDismiss());
    }

    private ImageView addTile(String title, boolean selected, boolean iconAppColor, View.OnClickListener onClickListener) {
        View tile = LayoutInflater.from(activity).inflate(R.layout.item_action_grid, gridLayout, false);
        ImageView ivIcon = tile.findViewById(R.id.iv_icon);
        TextView tvTitle = tile.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        // An empty title hides the text, so the icon stands alone; a null title would fail on
        // isEmpty.
        tvTitle.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        ThemeHelper.setTextViewBlack(activity, tvTitle);
        if (iconAppColor) {
            ThemeHelper.setImageViewColor(activity, ivIcon);
        }
        if (selected) {
            ThemeHelper.setBackgroundCream(activity, tile);
        }
        // Order: anyAction, the tile's listener, then dismiss, which also fires onDismiss.
        tile.setOnClickListener(v -> {
            if (onAnyScreenActionListener != null) {
                onAnyScreenActionListener.anyAction();
            }
            onClickListener.onClick(v);
            dialog.dismiss();
        });
        // Equal columns: each tile takes one share of the width.
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        // Width 0 lets the column weight alone set the width, so a long title cannot widen its
        // column.
        layoutParams.width = 0;
        gridLayout.addView(tile, layoutParams);
        // Returned so each addAction can set its image, resource or bitmap.
        return ivIcon;
    }
}
