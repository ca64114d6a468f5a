package com.valdelix.dialog.picker;

import android.view.View;

import com.valdelix.R;
import com.valdelix.callback.picker.OnPhotoPickerListener;
import com.valdelix.dialog.DialogFileList;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.PopupViewHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.model.MediaInfo;
import com.valdelix.model.picker.FileInfo;
import com.valdelix.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the photos on the device storage. A tap returns one photo and closes the picker; after
 * setMinMax, taps select up to max photos and the done button returns them in the order chosen,
 * once at least min are selected.
 */
public class DialogPhotoPicker extends DialogFileList {
    private final OnPhotoPickerListener onPhotoPickerListener;
    private final ArrayList<File> listSelected = new ArrayList<>();
    private int minCount;
    // 0 while picking a single photo.
    private int maxCount = 0;
    private String fileFormat;

    public DialogPhotoPicker(OnPhotoPickerListener onPhotoPickerListener) {
        this.onPhotoPickerListener = onPhotoPickerListener;
    }

    public void setMinMax(int min, int max) {
        minCount = min;
        maxCount = max;
    }

    /**
     * Lists only the files with this extension (e.g. "gif") instead of every image.
     */
    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    @Override
    protected void initUI() {
        if (maxCount == 0) {
            setupHeader(getString(R.string.choose_photo));
        } else {
            HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_arrow_left, v -> {
                AnimationHelper.setAnimationClick(v);
                dismiss();
            }, R.drawable.ic_done, v -> {
                AnimationHelper.setAnimationClick(v);
                confirm();
            }, getString(R.string.choose_photos, minCount, maxCount));
        }
    }

    @Override
    protected boolean accept(File file) {
        if (fileFormat != null) {
            return FileUtils.getFileExtension(file).equalsIgnoreCase(fileFormat);
        }
        return FileUtils.getFileMimeType(file).startsWith("image");
    }

    @Override
    public void onItemClick(View view, int position) {
        FileInfo fileInfo = listData.get(position);
        if (maxCount == 0) {
            onPhotoPickerListener.onSuccessful(new MediaInfo(fileInfo.getFile()));
            dismiss();
            return;
        }
        if (fileInfo.isSelected()) {
            listSelected.remove(fileInfo.getFile());
        } else if (listSelected.size() < maxCount) {
            listSelected.add(fileInfo.getFile());
        } else {
            PopupViewHelper.showMessage(activity, getString(R.string.choose_at_most, maxCount));
            return;
        }
        listData.set(position, new FileInfo(fileInfo.getFile(), fileInfo.getChildCount(), fileInfo.getFileInfo(),
                fileInfo.getFileTime(), fileInfo.isHighlight(), !fileInfo.isSelected()));
        adapter.notifyItemChanged(position);
    }

    private void confirm() {
        if (listSelected.size() < minCount) {
            PopupViewHelper.showMessage(activity, getString(R.string.choose_at_least, minCount));
            return;
        }
        ArrayList<MediaInfo> list = new ArrayList<>();
        for (File file : listSelected) {
            list.add(new MediaInfo(file));
        }
        onPhotoPickerListener.onSuccessful(list);
        dismiss();
    }
}
