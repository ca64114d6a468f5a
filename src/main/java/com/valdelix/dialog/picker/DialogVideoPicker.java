package com.valdelix.dialog.picker;

import android.view.View;

import com.valdelix.R;
import com.valdelix.callback.picker.OnVideoPickerListener;
import com.valdelix.dialog.DialogFileList;
import com.valdelix.model.picker.VideoInfo;
import com.valdelix.util.FileUtils;

import java.io.File;

/**
 * Lists the videos on the device storage; tapping one returns it and closes the picker.
 */
public class DialogVideoPicker extends DialogFileList {
    private final OnVideoPickerListener onVideoPickerListener;

    public DialogVideoPicker(OnVideoPickerListener onVideoPickerListener) {
        this.onVideoPickerListener = onVideoPickerListener;
    }

    @Override
    protected void initUI() {
        setupHeader(getString(R.string.choose_video));
    }

    @Override
    protected boolean accept(File file) {
        return FileUtils.getFileMimeType(file).startsWith("video");
    }

    @Override
    public void onItemClick(View view, int position) {
        onVideoPickerListener.onSuccessful(new VideoInfo(listData.get(position).getFile()));
        dismiss();
    }
}
