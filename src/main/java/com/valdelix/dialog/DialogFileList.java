package com.valdelix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.R;
import com.valdelix.adapter.picker.FilePickerAdapter;
import com.valdelix.ads.AdmobAds;
import com.valdelix.callback.OnItemClickListener;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.model.picker.FileInfo;
import com.valdelix.util.DPIUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.FileSizeUtils;
import com.valdelix.util.FileUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * A screen listing files with FilePickerAdapter, shared by the pickers and the library. The
 * files are found on a worker thread; a message shows while they load and when there is none.
 * By default the whole storage is searched for the files accept takes, newest first.
 */
public abstract class DialogFileList extends DialogFragment implements OnItemClickListener {
    protected Activity activity;
    protected Dialog dialog;
    protected FilePickerAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and never replaced.
     */
    protected final ArrayList<FileInfo> listData = new ArrayList<>();
    private TextView tvMessage;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = getActivity();
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_file_list);
        dialog.show();

        tvMessage = dialog.findViewById(R.id.tv_message);
        RecyclerView rv = dialog.findViewById(R.id.rv);
        // The adapter gets 48 dp converted to pixels for this screen's density.
        adapter = new FilePickerAdapter(activity, listData, DPIUtils.dpToPx(activity, 48));
        adapter.setOnItemClickListener(this);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);

        // initUI runs once dialog and adapter exist and before loadFiles, because subclasses set
        // state there that findFiles reads, such as the picker's current folder.
        initUI();
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setBackgroundFillNoPadding(activity, dialog.findViewById(R.id.layout_ad), 0f);
        ThemeHelper.setTextViewGray(activity, tvMessage);
        loadFiles();

        // ================= ADS =================
        FrameLayout layoutAd = dialog.findViewById(R.id.layout_ad);
        AdmobAds.loadAdmobBannerFill(activity, layoutAd);

        return dialog;
    }

    /**
     * Sets up the header and any action of the screen.
     */
    protected abstract void initUI();

    /**
     * A header whose back button closes the screen.
     */
    protected void setupHeader(String title) {
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_arrow_left, v -> {
            AnimationHelper.setAnimationClick(v);
            dismiss();
        }, title);
    }

    /**
     * Whether a file belongs in the list when the storage is searched.
     */
    protected boolean accept(File file) {
        // Accepts nothing, so a subclass must override accept or findFiles, or the list stays
        // empty.
        return false;
    }

    /**
     * The files to list; runs on a worker thread.
     */
    protected ArrayList<File> findFiles() {
        ArrayList<File> files = new ArrayList<>();
        collectFiles(new File(FileUtils.getRootDirectory()), files);
        sortNewestFirst(files);
        return files;
    }

    private void collectFiles(File folder, ArrayList<File> files) {
        File[] children = folder.listFiles();
        // listFiles returns null for a folder that cannot be read; it is skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Hidden files and folders (thumbnails, caches) are skipped.
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collectFiles(child, files);
            } else if (accept(child)) {
                files.add(child);
            }
        }
    }

    protected static void sortNewestFirst(ArrayList<File> files) {
        // Long.compare avoids overflow from subtracting timestamps; comparing b to a puts the
        // newest first. Missing files report 0 and sort last.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
    }

    /**
     * Lists findFiles again. The result is dropped if the screen has closed meanwhile.
     */
    protected void loadFiles() {
        tvMessage.setText(R.string.loading_files);
        tvMessage.setVisibility(View.VISIBLE);
        new Thread(() -> {
            final ArrayList<FileInfo> list = new ArrayList<>();
            // findFiles and newFileInfo run here, off the UI thread, so they must not touch views.
            for (File file : findFiles()) {
                list.add(newFileInfo(file));
            }
            activity.runOnUiThread(() -> {
                // getContext is null once the fragment is detached, so a late result leaves a
                // closed screen alone.
                if (getContext() != null) {
                    listData.clear();
                    listData.addAll(list);
                    adapter.notifyDataSetChanged();
                    // The text is set every time but shown only when the list is empty.
                    tvMessage.setText(R.string.no_file_found);
                    tvMessage.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        }).start();
    }

    /**
     * A row with the size of a file, or the number of items in a folder, and the time it changed.
     */
    private FileInfo newFileInfo(File file) {
        int childCount = 0;
        String info;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // An unreadable folder counts as 0 items.
            childCount = children == null ? 0 : children.length;
            info = activity.getString(R.string.count_items, childCount);
        } else {
            info = FileSizeUtils.getFileSizeString(file.length());
        }
        // Formatted in the device locale, with a medium date and a short time.
        String time = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(file.lastModified()));
        return new FileInfo(file, childCount, info, time, false, false);
    }

    /**
     * A long press does nothing here; subclasses may override it.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }
}
