package com.valdelix.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valdelix.R;
import com.valdelix.helper.ThemeHelper;

/**
 * A small modal popup. Shown alone it is a loading spinner; setDone turns it into a message with
 * OK, or into a confirmation with cancel and OK. setDone may be called while it is showing.
 */
public class PopupView {
    private final Activity activity;
    private final Dialog dialog;
    private final View pb;
    private final TextView tvMessage;
    private final View layoutButton;
    private final TextView tvCancel;
    private final TextView tvOk;

    public PopupView(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        // Must come before setContentView; Android throws otherwise.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_popup);
        // A transparent window, so only the popup's own rounded layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A tap beside the spinner must not close it; Back still does unless setCancelable(false).
        dialog.setCanceledOnTouchOutside(false);

        pb = dialog.findViewById(R.id.pb);
        tvMessage = dialog.findViewById(R.id.tv_message);
        layoutButton = dialog.findViewById(R.id.layout_button);
        tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvOk = dialog.findViewById(R.id.tv_ok);
        // Cancel goes through cancel(), so an OnCancelListener hears it as well as Back.
        tvCancel.setOnClickListener(v -> dialog.cancel());

        // Theme colours are read once, at construction.
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_popup));
        ThemeHelper.setTextViewBlack(activity, tvMessage);
        ThemeHelper.setTextViewColor(activity, tvCancel);
        ThemeHelper.setTextViewColor(activity, tvOk);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * Told when the popup is cancelled: Back, or the cancel button of a confirmation.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        dialog.setOnCancelListener(onCancelListener);
    }

    /**
     * Replaces the spinner with the message and an OK button that closes the popup.
     */
    public void setDone(String message) {
        // OK dismisses rather than cancels, so an OnCancelListener is not told.
        setDone(message, null, activity.getString(R.string.ok), v -> dismiss());
    }

    /**
     * Replaces the spinner with a confirmation: cancel closes the popup, OK runs onOk, which has
     * to dismiss the popup itself. A null cancelText leaves only OK.
     */
    public void setDone(String message, String cancelText, String okText, View.OnClickListener onOk) {
        // Nothing in this class shows the spinner again once it is hidden.
        pb.setVisibility(View.GONE);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
        layoutButton.setVisibility(View.VISIBLE);
        // A null cancelText hides the button. setText(null) then just leaves it empty.
        tvCancel.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
        tvCancel.setText(cancelText);
        tvOk.setText(okText);
        // Replaces any earlier OK action, so a later setDone switches the buttons in place.
        tvOk.setOnClickListener(onOk);
    }
}
