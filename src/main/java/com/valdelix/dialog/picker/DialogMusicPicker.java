package com.valdelix.dialog.picker;

import android.media.MediaMetadataRetriever;
import android.view.View;

import com.valdelix.R;
import com.valdelix.callback.picker.OnMusicPickerListener;
import com.valdelix.dialog.DialogFileList;
import com.valdelix.model.picker.MusicInfo;
import com.valdelix.util.FileUtils;
import com.valdelix.util.StringUtils;

import java.io.File;

/**
 * Lists the audio files on the device storage; tapping one returns it with its title and closes
 * the picker.
 */
public class DialogMusicPicker extends DialogFileList {
    private final OnMusicPickerListener onMusicPickerListener;

    public DialogMusicPicker(OnMusicPickerListener onMusicPickerListener) {
        this.onMusicPickerListener = onMusicPickerListener;
    }

    @Override
    protected void initUI() {
        setupHeader(getString(R.string.choose_music));
    }

    @Override
    protected boolean accept(File file) {
        return FileUtils.getFileMimeType(file).startsWith("audio");
    }

    @Override
    public void onItemClick(View view, int position) {
        File file = listData.get(position).getFile();
        onMusicPickerListener.onSuccessful(new MusicInfo(file, getTitle(file)));
        dismiss();
    }

    /**
     * The title tag of the file, or its name without the extension when it has none.
     */
    private static String getTitle(File file) {
        String title = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            retriever.release();
        } catch (Exception e) {
            // An unreadable file keeps its name as the title.
        }
        if (StringUtils.isStringNull(title)) {
            String name = file.getName();
            title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        }
        return title;
    }
}
