/*
 * The file is fixed by the constructor, and onCreateDialog picks its view from the MIME type
 * FileUtils reports: a VideoView driven by one play and pause button, or a PinchImageView holding
 * a decoded bitmap. Only the chosen view is made visible. The header shows the file name, and its
 * back button dismisses the dialog. A banner ad is loaded into layout_ad after either path.
 */
package com.valdelix.dialog.browser;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valdelix.R;
import com.valdelix.ads.AdmobAds;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.util.BitmapUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.FileUtils;
import com.valdelix.util.ScreenUtils;
import com.valdelix.view.PinchImageView;

import java.io.File;

/**
 * Shows one file: a video with a play and pause button, anything else as a photo that can be
 * zoomed.
 */
public class DialogMediaBrowser extends DialogFragment {
    private final File file;

    public DialogMediaBrowser(File file) {
        this.file = file;
    }

    private Activity activity;
    private Dialog dialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = getActivity();
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_media_browser);
        dialog.show();

        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_arrow_left, v -> {
            AnimationHelper.setAnimationClick(v);
            dismiss();
        }, file.getName());
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setBackgroundFillNoPadding(activity, dialog.findViewById(R.id.layout_ad), 0f);

        // Only a type beginning with "video" goes to the player; every other file, audio included,
        // takes the image path.
        if (FileUtils.getFileMimeType(file).startsWith("video")) {
            showVideo();
        } else {
            PinchImageView iv = dialog.findViewById(R.id.iv);
            iv.setVisibility(View.VISIBLE);
            // The bitmap is asked for at twice the screen width, e.g. 2160 on a 1080-pixel-wide
            // screen, leaving detail for pinch zoom.
            iv.setImageBitmap(BitmapUtils.createBitmapRightOrientation(file.getPath(), ScreenUtils.getScreenWidth(activity) * 2));
        }

        // ================= ADS =================
        FrameLayout layoutAd = dialog.findViewById(R.id.layout_ad);
        AdmobAds.loadAdmobBannerFill(activity, layoutAd);

        return dialog;
    }

    /**
     * Nothing plays until the button is tapped; the icon shows play while paused or finished and
     * pause while playing.
     */
    private void showVideo() {
        VideoView videoView = dialog.findViewById(R.id.video_view);
        ImageView ivPlay = dialog.findViewById(R.id.iv_play);
        videoView.setVisibility(View.VISIBLE);
        ivPlay.setVisibility(View.VISIBLE);
        ThemeHelper.setImageViewColor(activity, ivPlay);
        videoView.setVideoPath(file.getPath());
        // When playback ends the icon returns to play, and since isPlaying is then false the next
        // tap calls start.
        videoView.setOnCompletionListener(mp -> ivPlay.setImageResource(R.drawable.ic_l_play));
        ivPlay.setOnClickListener(v -> {
            // The player's own state chooses the action, so the icon cannot drift from it after
            // playback ends by itself.
            if (videoView.isPlaying()) {
                videoView.pause();
                ivPlay.setImageResource(R.drawable.ic_l_play);
            } else {
                videoView.start();
                ivPlay.setImageResource(R.drawable.ic_l_pause);
            }
        });
    }
}
