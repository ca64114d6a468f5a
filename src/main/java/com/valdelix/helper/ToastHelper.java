package com.valdelix.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valdelix.R;

/**
 * Short toasts, always shown from the main thread, so any thread may call them.
 */
public class ToastHelper {

    public static void toastShort(Context context, String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toastErrorGeneral(Context context) {
        toastShort(context, context.getString(R.string.toast_error_general));
    }

    public static void toastErrorCannotUseThisFile(Context context) {
        toastShort(context, context.getString(R.string.toast_error_cannot_use_this_file));
    }
}
