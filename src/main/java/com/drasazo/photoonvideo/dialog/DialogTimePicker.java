/*
 * Shows a full-screen dialog where the user picks a time range of a media file with the
 * videoTrimmer view, and passes the chosen range to an OnVideoSelectListener. The value check sets
 * the mode for setup and validation. Mode 1 caps the selection at the given duration. Mode 0
 * presets the trimmer's start, end and the shared music path. Modes 1 and 2 reject ranges not
 * longer than 1000. onCreateDialog stores activity and binding before the init steps run, and the
 * trimmer then calls back into onResult, onCancel or onError, with this dialog registered as its
 * listener.
 */
package com.drasazo.photoonvideo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.callback.OnK4LVideoListener;
import com.drasazo.photoonvideo.callback.OnTrimVideoListener;
import com.drasazo.photoonvideo.callback.OnVideoSelectListener;
import com.drasazo.photoonvideo.databinding.DialogTimePickerBinding;
import com.drasazo.photoonvideo.variable.Variables;
import com.valdelix.ads.AdmobAds;
import com.valdelix.callback.OnAnyActionListener;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.PopupViewHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.ToastHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.util.DialogUtils;

public class DialogTimePicker extends DialogFragment implements OnTrimVideoListener, OnK4LVideoListener {

    /**
     * Set in onCreateDialog from getActivity(); the init methods and callbacks read it, so it is
     * null before the dialog is created.
     */
    private Activity activity;

    private final OnVideoSelectListener onVideoSelectListener;
    private DialogTimePickerBinding binding;
    private final String filePath;
    private int startTime;
    private int endTime;
    private int check;
    private int duration;

    //1: selection limited to the given max duration
    //0: preset start time + end time
    public DialogTimePicker(int check, String filePath, int duration, OnVideoSelectListener onVideoSelectListener) {
        // Constructor for mode 1; startTime and endTime keep their default of 0.
        this.filePath = filePath;
        this.onVideoSelectListener = onVideoSelectListener;
        this.check = check;
        this.duration = duration;
    }

    /**
     * Constructor for mode 0; duration stays 0, which does no harm here because initData reads
     * duration only when check is 1.
     */
    public DialogTimePicker(int check, String filePath, int startTime, int endTime, OnVideoSelectListener onVideoSelectListener) {
        this.filePath = filePath;
        this.onVideoSelectListener = onVideoSelectListener;
        this.startTime = startTime;
        this.endTime = endTime;
        this.check = check;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = DialogUtils.getNewDialog(activity = getActivity());
        binding = DialogTimePickerBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initUI();
        initTheme();
        initData();
        initListener();

        // Hands the mode value straight to the trimmer.
        binding.videoTrimmer.setVideoOrSong(check);

        AdmobAds.loadAdmobBannerFill(activity, binding.layoutAd, new OnAnyActionListener() {
            @Override
            public void onSuccessful() {
                // Runs only after the banner fills layoutAd, so the trimmer recomputes its preview
                // size against the changed layout.
                binding.videoTrimmer.updatePreviewSize();
            }

            @Override
            public void onFailure() {
            }
        });

        return dialog;
    }

    private void initUI() {
        HeaderViewHelper.setup(activity, binding.header, R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                // Tells the trimmer the edit is cancelled before closing; onDismiss makes the same
                // call again as the dialog closes.
                binding.videoTrimmer.onCancelClicked();

                dismiss();
            }
        }, R.drawable.ic_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);

                // Does not dismiss here: the trimmer reports the chosen range through onResult,
                // which decides whether to close.
                binding.videoTrimmer.onSaveClicked();
            }
        }, getString(R.string.choose_time));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackgroundFillNoPadding(activity, binding.layoutAd, 0.0F);

        ThemeHelper.setTextViewBlack(activity, (TextView) binding.videoTrimmer.findViewById(R.id.text_time));
        ThemeHelper.setTextViewBlack(activity, (TextView) binding.videoTrimmer.findViewById(R.id.text_size));
        ThemeHelper.setTextViewBlack(activity, (TextView) binding.videoTrimmer.findViewById(R.id.text_time_selection));
        ThemeHelper.setBackground(activity, binding.videoTrimmer.findViewById(R.id.layout_surface_view));
    }

    private void initData() {
        // Only mode 1 uses the caller's duration as the cap; every other mode gets the fixed value
        // 2000000000.
        if (check == 1) {
            binding.videoTrimmer.setMaxDuration(duration);
        } else {
            binding.videoTrimmer.setMaxDuration(2000000000);
        }

        // This dialog registers for both trimmer callback interfaces before the video URI is set.
        binding.videoTrimmer.setOnTrimVideoListener(this);
        binding.videoTrimmer.setOnK4LVideoListener(this);
        binding.videoTrimmer.setVideoURI(Uri.parse(filePath));
        binding.videoTrimmer.setVideoInformationVisibility(true);
    }

    private void initListener() {
        // In mode 0, writes the preset range straight into the trimmer's public left and right
        // fields and attaches the music path held in Variables.
        if (check == 0) {
            binding.videoTrimmer.left = startTime;
            binding.videoTrimmer.right = endTime;
            binding.videoTrimmer.filePathMusic = Variables.musicPath;
        }
    }

    @Override
    public void onResult(String uri, int startTime, int endTime) {
        // Example: with check 1, a range from 500 to 1400 spans 900, so the message shows and the
        // dialog stays open; 500 to 1600 spans 1100 and is delivered. Mode 0 skips the length
        // check.
        if (check == 1 || check == 2) {
            if ((endTime - startTime) > 1000) {
                onVideoSelectListener.onSuccessful(uri, startTime, endTime);
                dismiss();
            } else {
                PopupViewHelper.showMessage(activity, getString(R.string.time_is_too_short));
            }
        } else {
            onVideoSelectListener.onSuccessful(uri, startTime, endTime);
            dismiss();
        }
    }

    @Override
    public void onCancel() {
        // Releases the trimmer before closing.
        binding.videoTrimmer.destroy();

        dismiss();
    }

    @Override
    public void onError(final String message) {
        // Posts to the UI thread so the toast works whatever thread the trimmer reports from.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.toastShort(activity, message);
            }
        });
    }

    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Each dismiss() call in this class ends here, so the trimmer's cancel handling runs on
        // every close.
        binding.videoTrimmer.onCancelClicked();

        super.onDismiss(dialog);
    }
}
