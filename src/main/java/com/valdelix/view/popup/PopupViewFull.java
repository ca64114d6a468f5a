package com.valdelix.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdelix.R;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.util.DialogUtils;

/**
 * Full-screen progress popup of the long jobs: a message and a bar from 0 to 100, until setDone
 * shows an end message with OK. One instance may be shown, dismissed and shown again.
 */
public class PopupViewFull {
    private final Activity activity;
    private final Dialog dialog;
    private final ProgressBar pb;
    private final TextView tvMessage;
    private final TextView tvOk;

    public PopupViewFull(Activity activity) {
        this.activity = activity;
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.view_popup_full);
        pb = dialog.findViewById(R.id.pb);
        tvMessage = dialog.findViewById(R.id.tv_message);
        tvOk = dialog.findViewById(R.id.tv_ok);
        // dismiss(), not cancel(): an OnCancelListener on the dialog would not hear OK.
        tvOk.setOnClickListener(v -> dismiss());
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setKeepScreenOn() {
        // The flag sits on the dialog's window, so the screen stays on only while the popup shows.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Each show starts a new job: the bar back at 0, no message, no OK. The theme is read again,
     * since it may have changed since the last show.
     */
    public void show() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setTextViewBlack(activity, tvMessage);
        ThemeHelper.setTextViewColor(activity, tvOk);
        pb.setVisibility(View.VISIBLE);
        // Without this reset a second show would start from the last job's percentage.
        pb.setProgress(0);
        tvMessage.setText("");
        tvOk.setVisibility(View.GONE);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void updateMessage(String message) {
        tvMessage.setText(message);
    }

    public void updateProgressBar(int percent) {
        // percent is on the bar's 0 to 100 scale.
        pb.setProgress(percent);
    }

    /**
     * The end state: the message with an OK that closes the popup; it stays open until then.
     */
    public void setDone(String message) {
        // The bar is hidden and the last progress message is replaced.
        pb.setVisibility(View.GONE);
        tvMessage.setText(message);
        // Closed only by OK, or by Back if cancelable.
        tvOk.setVisibility(View.VISIBLE);
    }
}
