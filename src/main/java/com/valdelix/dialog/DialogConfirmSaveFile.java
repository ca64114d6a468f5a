package com.valdelix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valdelix.R;
import com.valdelix.ads.AdmobAds;
import com.valdelix.callback.picker.OnConfirmSaveFileListener;
import com.valdelix.controller.AppController;
import com.valdelix.controller.FileController;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.PopupViewHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.util.DialogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Asks for the name of the file about to be saved, filled in with the current time in the
 * stored file name format. The file is in the saved location, with the extension given. While
 * ads show, watching an ad to save and removing the ads are offered as well.
 */
public class DialogConfirmSaveFile extends DialogFragment {
    /**
     * Given without the dot; a dot is added both in the view and in the file name.
     */
    private final String extension;
    private final OnConfirmSaveFileListener onConfirmSaveFileListener;
    /**
     * When false a name with a space is refused, for callers that split a command on spaces.
     */
    private boolean enableFileNameSpace = true;
    /**
     * When false only plain saving is offered, even while ads show.
     */
    private final boolean enableWatchAd;

    public DialogConfirmSaveFile(String extension, boolean enableWatchAd, OnConfirmSaveFileListener onConfirmSaveFileListener) {
        this.extension = extension;
        this.enableWatchAd = enableWatchAd;
        this.onConfirmSaveFileListener = onConfirmSaveFileListener;
    }

    /**
     * Same as the other constructor, plus the rule on spaces in the name.
     */
    public DialogConfirmSaveFile(boolean enableFileNameSpace, String extension, boolean enableWatchAd, OnConfirmSaveFileListener onConfirmSaveFileListener) {
        this(extension, enableWatchAd, onConfirmSaveFileListener);
        this.enableFileNameSpace = enableFileNameSpace;
    }

    private Activity activity;
    private Dialog dialog;
    private EditText etFileName;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = getActivity();
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_confirm_save_file);
        dialog.show();

        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_arrow_left, v -> {
            AnimationHelper.setAnimationClick(v);
            dismiss();
        }, getString(R.string.save_file));

        etFileName = dialog.findViewById(R.id.et_file_name);
        // Locale.US keeps the digits ASCII in any device language. A stored pattern
        // SimpleDateFormat rejects throws IllegalArgumentException here.
        etFileName.setText(new SimpleDateFormat(FileController.getFileNameFormat(activity), Locale.US).format(new Date()));
        TextView tvExtension = dialog.findViewById(R.id.tv_extension);
        tvExtension.setText("." + extension);
        TextView tvSavedLocation = dialog.findViewById(R.id.tv_saved_location);
        // Shown when opened; getFile reads the folder again when saving.
        tvSavedLocation.setText(FileController.getSavedLocation(activity));
        TextView tvSave = dialog.findViewById(R.id.tv_save);
        TextView tvWatchAdSave = dialog.findViewById(R.id.tv_watch_ad_save);
        TextView tvRemoveAds = dialog.findViewById(R.id.tv_remove_ads);

        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setBackgroundFillNoPadding(activity, dialog.findViewById(R.id.layout_ad), 0f);
        ThemeHelper.setTextViewBlack(activity, etFileName);
        ThemeHelper.setTextViewBlack(activity, tvExtension);
        ThemeHelper.setTextViewGray(activity, tvSavedLocation);
        ThemeHelper.setBackgroundFillColorNoPadding(activity, tvSave);
        ThemeHelper.setTextViewColor(activity, tvWatchAdSave);
        ThemeHelper.setTextViewColor(activity, tvRemoveAds);

        // A refused name leaves the dialog open so it can be corrected.
        tvSave.setOnClickListener(v -> {
            File file = getFile();
            if (file != null) {
                onConfirmSaveFileListener.onSaveFile(file);
                dismiss();
            }
        });
        // Unless both hold, these two views get no listeners and their visibility is left as in
        // the layout.
        if (enableWatchAd && AppController.enableShowAds(activity)) {
            tvWatchAdSave.setVisibility(View.VISIBLE);
            tvRemoveAds.setVisibility(View.VISIBLE);
            tvWatchAdSave.setOnClickListener(v -> {
                File file = getFile();
                if (file != null) {
                    onConfirmSaveFileListener.onWhatAnAdAndSaveFile(file);
                    dismiss();
                }
            });
            // This screen stays open, so the file can be saved once the ads are gone.
            tvRemoveAds.setOnClickListener(v -> onConfirmSaveFileListener.onRemoveAds());
        }

        // ================= ADS =================
        FrameLayout layoutAd = dialog.findViewById(R.id.layout_ad);
        AdmobAds.loadAdmobBannerFill(activity, layoutAd);

        return dialog;
    }

    /**
     * The file for the name typed, or null after telling the user why the name is refused.
     */
    private File getFile() {
        // Trimming drops outer spaces, so a name of only spaces counts as empty.
        String name = etFileName.getText().toString().trim();
        if (name.isEmpty()) {
            PopupViewHelper.showMessage(activity, getString(R.string.file_name_empty));
            return null;
        }
        // After trimming, only spaces inside the name can trigger this check.
        if (!enableFileNameSpace && name.contains(" ")) {
            PopupViewHelper.showMessage(activity, getString(R.string.file_name_cannot_contain_space));
            return null;
        }
        // For example, the name "clip" with the extension "mp3" gives clip.mp3 inside the saved
        // location.
        return new File(FileController.getSavedLocation(activity), name + "." + extension);
    }
}
