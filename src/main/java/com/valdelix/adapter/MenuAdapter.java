/*
 * Renders a list of MenuInfo entries in a RecyclerView, where each row inflated from item_menu
 * holds both a section-header layout and an item layout, and binding shows one of them.
 * onBindViewHolder reapplies theme colors, visibilities and images on every bind, so a recycled
 * row keeps nothing from the entry it showed before. Taps and long presses are caught in
 * ViewHolder and passed, with the row's current adapter position, to the listener set through
 * setOnItemClickListener.
 */
package com.valdelix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.R;
import com.valdelix.callback.OnItemClickListener;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.model.MenuInfo;
import com.valdelix.util.StringUtils;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up in
     * getItemCount and binding once the adapter is notified.
     */
    private final ArrayList<MenuInfo> listData;
    /**
     * May stay null; the holder's click handlers check it at click time, so it can be set or
     * replaced after rows already exist.
     */
    private OnItemClickListener onItemClickListener;

    public MenuAdapter(Activity activity, ArrayList<MenuInfo> listData) {
        this.activity = activity;
        this.listData = listData;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MenuInfo menu = listData.get(position);

        // Re-enabled for entries that are not selected, because a reused holder may still be
        // disabled from a selected entry.
        holder.layoutItem.setEnabled(!menu.isSelected());
        ThemeHelper.setBackgroundClick(activity, holder.layoutItem);
        ThemeHelper.setBackgroundListItemNoClick(activity, holder.layoutItemInside);
        ThemeHelper.setTextViewBlack(activity, holder.tvTitle);
        ThemeHelper.setTextViewGray(activity, holder.tvTitleDes);

        // Entries flagged by getIconAppColor get the app-color tint on the left icon; all others
        // are tinted black.
        if (menu.getIconAppColor()) {
            ThemeHelper.setImageViewColor(activity, holder.ivIcon);
        } else {
            ThemeHelper.setImageViewBlack(activity, holder.ivIcon);
        }
        ThemeHelper.setTextViewBlack(activity, holder.tvItem);
        ThemeHelper.setTextViewGray(activity, holder.tvItemDes);

        ThemeHelper.setImageViewColor(activity, holder.ivCheckbox);
        ThemeHelper.setImageViewBlack(activity, holder.ivCheckbox);

        // Right icon resource 0 means no custom icon: the default arrow is used below and tinted
        // with the border color, while a custom resource gets the app color.
        if (menu.getIconRight() == 0) {
            ThemeHelper.setImageViewBorder(activity, holder.ivRight);
        } else {
            ThemeHelper.setImageViewColor(activity, holder.ivRight);
        }

        // Header and item layouts exclude each other: title entries show only layoutTitle, others
        // only layoutItem. Both text views still receive the title and description, so whichever
        // layout is visible is complete.
        holder.layoutTitle.setVisibility(menu.isTitle() ? View.VISIBLE : View.GONE);
        holder.layoutItem.setVisibility(menu.isTitle() ? View.GONE : View.VISIBLE);

        holder.tvTitle.setText(menu.getTitle());

        holder.tvItem.setText(menu.getTitle());

        // The description is mirrored into the description views of both layouts and hidden in
        // both when StringUtils.isStringNull accepts it.
        if (StringUtils.isStringNull(menu.getDescription())) {
            holder.tvItemDes.setVisibility(View.GONE);
            holder.tvTitleDes.setVisibility(View.GONE);
        } else {
            holder.tvItemDes.setVisibility(View.VISIBLE);
            holder.tvItemDes.setText(menu.getDescription());
            holder.tvTitleDes.setVisibility(View.VISIBLE);
            holder.tvTitleDes.setText(menu.getDescription());
        }
        // Icon 0 means no icon: the view is hidden and its drawable cleared, so a reused holder
        // does not keep the previous entry's image.
        holder.ivIcon.setVisibility((menu.getIcon() == 0) ? View.GONE : View.VISIBLE);
        if (menu.getIcon() == 0) {
            holder.ivIcon.setImageDrawable(null);
        } else {
            holder.ivIcon.setImageResource(menu.getIcon());
        }
        // Checkbox entries show the checkbox in place of the right-hand icon; the checked flag
        // chooses the drawable even when the checkbox is hidden.
        holder.ivCheckbox.setVisibility(menu.isCheckbox() ? View.VISIBLE : View.GONE);
        holder.ivCheckbox.setImageResource(menu.isChecked() ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_uncheck);

        holder.ivRight.setVisibility(menu.isCheckbox() ? View.GONE : View.VISIBLE);
        if (menu.getIconRight() == 0) {
            holder.ivRight.setImageResource(R.drawable.ic_arrow_right);
        } else {
            holder.ivRight.setImageResource(menu.getIconRight());
        }


    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private final RelativeLayout layoutTitle;
        private final RelativeLayout layoutItem;
        private final RelativeLayout layoutItemInside;
        private final TextView tvTitle;
        private final TextView tvTitleDes;
        private final TextView tvItem;
        private final TextView tvItemDes;
        private final ImageView ivIcon;
        private final ImageView ivRight;
        private final ImageView ivCheckbox;

        public ViewHolder(View itemView) {
            super(itemView);

            // getBindingAdapterPosition is read when the tap happens, so it reflects the row's
            // current place; during a pending layout update it can be RecyclerView.NO_POSITION,
            // which listeners must handle.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, getBindingAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemLongClick(view, getBindingAdapterPosition());
                    }
                    // Returning true consumes the long press, even with no listener, so no
                    // ordinary click follows it.
                    return true;
                }
            });

            layoutTitle = itemView.findViewById(R.id.layout_title);
            layoutItem = itemView.findViewById(R.id.layout_item);
            layoutItemInside = itemView.findViewById(R.id.layout_item_inside);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTitleDes = itemView.findViewById(R.id.tv_title_des);
            tvItem = itemView.findViewById(R.id.tv_item);
            tvItemDes = itemView.findViewById(R.id.tv_item_des);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivRight = itemView.findViewById(R.id.iv_right);
            ivCheckbox = itemView.findViewById(R.id.iv_checkbox);
        }
    }

}
