package com.valdelix.helper.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.valdelix.R;
import com.valdelix.callback.OnAnyActionListener;
import com.valdelix.util.BitmapUtils;
import com.valdelix.view.actionsheet.ActionSheet;
import com.valdelix.view.actionsheet.ActionSheetSeekBar;
import com.valdelix.view.actionsheet.callback.OnSeekBarActionListener;

/**
 * Sheets that change an ImageView in place. The listener may be null; it hears onSuccessful once
 * the change is made, and onFailure when the opacity sheet is cancelled.
 */
public class ViewHelper {

    /**
     * The view's alpha from 0 to 100 percent, shown live while dragging; cancel puts it back.
     */
    public static void changeOpacity(Activity activity, ImageView imageView, OnAnyActionListener onAnyActionListener) {
        // The alpha at opening is kept so that cancel can undo every live change made while
        // dragging.
        final float alpha = imageView.getAlpha();
        ActionSheetSeekBar actionSheetSeekBar = new ActionSheetSeekBar(activity);
        actionSheetSeekBar.setTitle(activity.getString(R.string.opacity));
        actionSheetSeekBar.setMinProgress(0);
        actionSheetSeekBar.setMaxProgress(100);
        // Alpha 0..1 maps onto progress 0..100; for example, 0.35 gives 35.
        actionSheetSeekBar.setDefaultProgress(Math.round(alpha * 100));
        actionSheetSeekBar.setOnSeekBarActionListener(new OnSeekBarActionListener() {
            @Override
            public void onProgressChanged(int progress) {
                // This is applied on every move, so the view shows the result before it is
                // confirmed.
                imageView.setAlpha(progress / 100f);
            }

            @Override
            public void onStopTrackingTouch(int progress) {

            }

            @Override
            public void onPickSuccess(int progress) {
                // The picked value is applied before the listener is told, so onSuccessful sees
                // the new alpha.
                imageView.setAlpha(progress / 100f);
                if (onAnyActionListener != null) {
                    onAnyActionListener.onSuccessful();
                }
            }

            @Override
            public void onPickCancel(int progress) {
                // Restores the opening alpha, whatever onProgressChanged set along the way.
                imageView.setAlpha(alpha);
                if (onAnyActionListener != null) {
                    onAnyActionListener.onFailure();
                }
            }
        });
        actionSheetSeekBar.show();
    }

    /**
     * Mirrors the image itself, left to right or upside down, so a copy of its bitmap is
     * mirrored too.
     */
    public static void flip(Activity activity, ImageView imageView, OnAnyActionListener onAnyActionListener) {
        ActionSheet actionSheet = new ActionSheet(activity);
        actionSheet.setTitle(activity.getString(R.string.flip));
        // A scale of -1 on x mirrors left to right, and -1 on y turns the image upside down.
        actionSheet.addAction(activity.getString(R.string.flip_horizontal), v -> flipBitmap(imageView, -1, 1, onAnyActionListener), true);
        actionSheet.addAction(activity.getString(R.string.flip_vertical), v -> flipBitmap(imageView, 1, -1, onAnyActionListener), true);
        actionSheet.show();
    }

    /**
     * Replaces the view's bitmap with a mirrored copy and leaves the old bitmap as it is.
     */
    private static void flipBitmap(ImageView imageView, float scaleX, float scaleY, OnAnyActionListener onAnyActionListener) {
        Bitmap bitmap = BitmapUtils.getBitmapFromImageView(imageView);
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        // createBitmap moves the mapped result back into its own bounds, so scaling by -1 about
        // the origin needs no translation.
        imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        if (onAnyActionListener != null) {
            onAnyActionListener.onSuccessful();
        }
    }
}
