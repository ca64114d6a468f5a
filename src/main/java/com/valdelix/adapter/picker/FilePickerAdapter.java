/*
 * Shows FileInfo entries as file-browser rows in a RecyclerView, choosing a folder icon, a
 * thumbnail or a generic icon for each entry and marking highlighted and selected entries.
 * onBindViewHolder resets colors, typeface and backgrounds on every bind so reused holders show
 * only the current entry. Image, video, audio and APK files are handed to ThumbnailHelper together
 * with the target ImageView, and clicks and long presses go from ViewHolder to the listener set by
 * setOnItemClickListener with the row's current position.
 */
package com.valdelix.adapter.picker;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.R;
import com.valdelix.callback.OnItemClickListener;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.ThumbnailHelper;
import com.valdelix.model.picker.FileInfo;
import com.valdelix.util.EncodeUtils;
import com.valdelix.util.FileUtils;

import java.util.ArrayList;

public class FilePickerAdapter extends RecyclerView.Adapter<FilePickerAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<FileInfo> listData;
    private OnItemClickListener onItemClickListener;
    /**
     * Passed to the photo, video and audio thumbnail loaders; the APK loader takes no size.
     */
    private final int thumbnailSize;

    public FilePickerAdapter(Activity activity, ArrayList<FileInfo> listData, int thumbnailSize) {
        this.activity = activity;
        this.listData = listData;
        this.thumbnailSize = thumbnailSize;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ThemeHelper.setBackgroundListItem(activity,holder.layoutChild);
        ThemeHelper.setTextViewBlack(activity,holder.tvFileName);
        ThemeHelper.setTextViewGray(activity,holder.tvFileInfo);
        ThemeHelper.setTextViewGray(activity,holder.tvFileTime);

        final FileInfo fileInfo = listData.get(position);

        // Directories never get a thumbnail: the icon depends only on getChildCount, so a count of
        // 0 shows the empty-folder icon.
        if (fileInfo.getFile().isDirectory()) {
            holder.ivFileIcon.setImageResource(fileInfo.getChildCount() > 0 ? R.drawable.icon_folder : R.drawable.icon_folder_no_file);
        } else {
            // Files are classified by the prefix of their MIME type, checked in the order image,
            // video, audio; only a file matching none of these is tested for the apk extension,
            // and everything else gets the generic file icon. Each loader receives the Base64 form
            // of the path alongside the raw path.
            if (FileUtils.getFileMimeType(fileInfo.getFile()).startsWith("image")) {
                ThumbnailHelper.loadThumbnailPhoto(activity, thumbnailSize, EncodeUtils.encodeToBase64(fileInfo.getFile().getPath()), fileInfo.getFile().getPath(), holder.ivFileIcon);
            } else if (FileUtils.getFileMimeType(fileInfo.getFile()).startsWith("video")) {
                ThumbnailHelper.loadThumbnailVideo(activity, thumbnailSize, EncodeUtils.encodeToBase64(fileInfo.getFile().getPath()), fileInfo.getFile().getPath(), holder.ivFileIcon);
            } else if (FileUtils.getFileMimeType(fileInfo.getFile()).startsWith("audio")) {
                ThumbnailHelper.loadThumbnailAudio(activity, thumbnailSize, EncodeUtils.encodeToBase64(fileInfo.getFile().getPath()), fileInfo.getFile().getPath(), holder.ivFileIcon);
            } else if (FileUtils.getFileExtension(fileInfo.getFile()).equals("apk")) {
                ThumbnailHelper.loadThumbnailAPK(activity, EncodeUtils.encodeToBase64(fileInfo.getFile().getPath()), fileInfo.getFile().getPath(), holder.ivFileIcon);
            } else {
                holder.ivFileIcon.setImageResource(R.drawable.icon_file);
            }
        }

        // Set both ways on every bind because a reused holder may still be bold from a highlighted
        // entry.
        holder.tvFileName.setTypeface(null, fileInfo.isHighlight() ? Typeface.BOLD : Typeface.NORMAL);
        holder.tvFileName.setText(fileInfo.getFileName());
        holder.tvFileInfo.setText(fileInfo.getFileInfo());
        holder.tvFileTime.setText(fileInfo.getFileTime());
        // Selected entries get a cream background on name and info; others are reset to
        // transparent explicitly for the same reuse reason. The time view keeps its background
        // either way.
        if (fileInfo.isSelected()) {
            ThemeHelper.setBackgroundCream(activity, holder.tvFileName);
            ThemeHelper.setBackgroundCream(activity, holder.tvFileInfo);
        } else {
            holder.tvFileName.setBackgroundColor(Color.TRANSPARENT);
            holder.tvFileInfo.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final View layoutChild;
        private final ImageView ivFileIcon;
        private final TextView tvFileName;
        private final TextView tvFileInfo;
        private final TextView tvFileTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The listener field is read at click time, so it can be set after holders exist; the
            // position may be RecyclerView.NO_POSITION while a layout update is pending.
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
                    // Consumes the long press whether or not a listener is set, so no plain click
                    // follows.
                    return true;
                }
            });

            layoutChild = itemView.findViewById(R.id.layout_child);
            ivFileIcon = itemView.findViewById(R.id.iv_file_icon);
            tvFileName = itemView.findViewById(R.id.tv_file_name);
            tvFileInfo = itemView.findViewById(R.id.tv_file_info);
            tvFileTime = itemView.findViewById(R.id.tv_file_time);
        }
    }
}
