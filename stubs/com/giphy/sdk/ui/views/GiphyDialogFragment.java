/*
 * Stand-in for the GIPHY UI SDK (com.giphy.sdk, not served here): the GIF picker. The search
 * service can't be reached, so the dialog only says so; a GIF is selected only through the
 * listener.
 */
package com.giphy.sdk.ui.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GPHSettings;

/**
 * Shows a message that GIF search is unavailable instead of the GIPHY picker; this dialog never
 * calls onGifSelected, and dismissing it reports onDismissed with the gif type.
 */
public class GiphyDialogFragment extends DialogFragment {

    public static final Companion Companion = new Companion();

    private GifSelectionListener gifSelectionListener;

    public void setGifSelectionListener(GifSelectionListener gifSelectionListener) {
        this.gifSelectionListener = gifSelectionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("GIF search is unavailable: the GIPHY service can't be reached.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (gifSelectionListener != null) {
            gifSelectionListener.onDismissed(GPHContentType.gif);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Ignores the settings, which the real picker applies.
         */
        public GiphyDialogFragment newInstance(GPHSettings settings) {
            return new GiphyDialogFragment();
        }
    }

    public interface GifSelectionListener {
        void onGifSelected(@NonNull Media media, @Nullable String searchTerm, @NonNull GPHContentType selectedContentType);

        void onDismissed(@NonNull GPHContentType selectedContentType);

        void didSearchTerm(@NonNull String term);
    }
}
